/*
 * Draws a month as a 7-column grid of 42 day cells with week titles, a marker on days listed as
 * signed, and an amount under today's cell, or under the next day's cell when today's sign state
 * is set. Each onDraw rebuilds the grid from currentDate through computeMonthGrid, which fills
 * dayNumbers, firstDayOffset and monthEndIndex. The cell tests and touch handling read those
 * values afterwards. A touch down maps the point to a cell and builds clickedDate, and the touch
 * up turns it into a single-day or two-tap range selection. Metrics and paints live in the shared
 * CalendarViewStyle, which is re-initialised when the layout changes.
 */
package com.brilazo.yunkandian.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.member.SignConstants;
import com.brilazo.yunkandian.util.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class CalendarView extends View implements View.OnTouchListener {

	private Date firstDayDate, lastDayDate;

	/**
	 * Grid index of day 1, from 0 for Sunday to 6 for Saturday, because Calendar.DAY_OF_WEEK
	 * counts Sunday as 1.
	 */
	private int firstDayOffset;
	/**
	 * Index of the first cell after the month's last day; this cell and every later one belong to
	 * the next month.
	 */
	private int monthEndIndex;
	/**
	 * Day-of-month numbers for the 6x7 grid, including trailing days of the previous month and
	 * leading days of the next.
	 */
	private int[] dayNumbers = new int[42];

	private Date currentDate; 
	private Date todayDate;
	private Date clickedDate;
	private int selectedIndex;
	private Date selectedStartDate;
	private Date selectedEndDate;

	private boolean rangePending = false;
	private boolean selectMore = false;

	/**
	 * Read by onDraw and computeMonthGrid: modes 0 and 2 draw only cells of the shown month, and
	 * only mode 2 rebuilds the grid path.
	 */
	public int viewMode = 2;

	private Calendar calendar;
	private CalendarViewStyle style;
	private OnDateSelectListener onDateSelectListener;

	/**
	 * lineCount is 6 or 7 as chosen by computeMonthGrid; lastLineCount keeps the value the grid
	 * path was last built for, so onDraw rebuilds the path only on a change.
	 */
	private int lineCount = 7, lastLineCount = lineCount;

	/**
	 * Keys are the year followed directly by the zero-based month, as built in onDraw, and values
	 * are lists of day numbers as strings; the same key prefixed with SignConstants.unSignValue is
	 * also read.
	 */
	private Map signData = null;
	private double todayMoney;
	private boolean customTouchEnabled = true;

	public boolean todaySignState;

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	// 基本的初始化
	private void init() {
		// 获得当前日期对象
		selectedStartDate = selectedEndDate = todayDate = currentDate = new Date();

		// This one Calendar is shared and mutated by most methods, so each of them first sets its
		// time before reading fields.
		calendar = Calendar.getInstance();
		calendar.setTime(currentDate);
		style = new CalendarViewStyle(this);
		style.density = this.getResources().getDisplayMetrics().density;
		// Touches are routed to onTouch below rather than to onTouchEvent.
		this.setOnTouchListener(this);
	}

	// 初始化每日，每周的日期
	private void computeMonthGrid() {

		// 得出当前月的开始位置，并且在表格中填入
		calendar.setTime(currentDate);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		int stDayInWeek = calendar.get(Calendar.DAY_OF_WEEK);
		Logger.debug("anCalendar", "day in week:" + stDayInWeek);
		// Example: if the 1st falls on a Wednesday, DAY_OF_WEEK is 4, so the offset is 3 and cell
		// 3 holds day 1.
		firstDayOffset = stDayInWeek - 1;
		dayNumbers[firstDayOffset] = 1;

		// 用上个月的最后几天填充表格开头
		if (firstDayOffset > 0) {
			// Day 0 rolls back to the last day of the previous month, which gives that month's
			// length; for a 30-day previous month and offset 3, cells 0 to 2 get 28, 29 and 30.
			calendar.set(Calendar.DAY_OF_MONTH, 0);
			int lstMonthDay = calendar.get(Calendar.DAY_OF_MONTH);
			for (int i = firstDayOffset - 1; i >= 0; i--) {
				dayNumbers[i] = lstMonthDay;
				lstMonthDay--;
			}
			// The calendar now sits in the previous month, so this moves it to the day shown in
			// cell 0 for firstDayDate.
			calendar.set(Calendar.DAY_OF_MONTH, dayNumbers[0]);
		}
		firstDayDate = calendar.getTime();

		// 再将此月最后一天检索出来，同时填入
		calendar.setTime(currentDate);
		calendar.add(Calendar.MONTH, 1);
		// Day 0 of the next month is the last day of the shown month, so enDay is the month's
		// length.
		calendar.set(Calendar.DAY_OF_MONTH, 0);
		int enDay = calendar.get(Calendar.DAY_OF_MONTH);
		// Day 1 is already placed, so the loop fills days 2 to enDay at cells offset+1 up to
		// offset+enDay-1.
		for (int i = 1; i < enDay; i++) {
			dayNumbers[firstDayOffset + i] = i + 1;
		}
		// Example: offset 3 and 31 days give monthEndIndex 34, so cells 34 to 41 receive 1 to 8 of
		// the next month.
		monthEndIndex = firstDayOffset + enDay;
		for (int i = (firstDayOffset + enDay); i < 42; i++) {
			dayNumbers[i] = i - (firstDayOffset + enDay) + 1;
		}
		// 根据月末的位置决定表格使用6行还是7行
		if (monthEndIndex < 42 && viewMode == 1) {
			calendar.add(Calendar.DATE, 1);
		}
		// Offset 3 with 31 days gives 34, which picks 6; offset 5 with 31 days gives 36, which
		// picks 7.
		lineCount = monthEndIndex < 36 ? 6 : 7;
		
		calendar.set(Calendar.DAY_OF_MONTH, dayNumbers[41]);
		lastDayDate = calendar.getTime();

	}

	private boolean isPrevMonthCell(int index) {
		return index < firstDayOffset;
	}

	private boolean isNextMonthCell(int index) {
		return index >= monthEndIndex;
	}

	/**
	 * Column and row are 1-based; index 9 gives column 3, row 2.
	 */
	private int getColumn(int index) {
		return index % 7 + 1;
	}

	private int getRow(int index) {
		return index / 7 + 1;
	}

	public void getCalendatData() {

		calendar.getTime();
	}

	public int[] getMonth() {
		// A separate Calendar is used, so the shared calendar keeps its time; the result is {year,
		// 1-based month}.
		Calendar tempDate = Calendar.getInstance();
		tempDate.setTime(currentDate);
		int monthData[] = new int[2];
		monthData[0] = tempDate.get(Calendar.YEAR);
		monthData[1] = tempDate.get(Calendar.MONTH) + 1;
		return monthData;
	}

	public Date getSelectedEndDate() {
		return selectedEndDate;
	}

	public Date getSelectedStartDate() {
		return selectedStartDate;
	}

	public String getYearAndmonth() {
		// Resets the shared calendar to the shown month, then formats the year followed by 年 and
		// the 1-based month followed by 月.
		calendar.setTime(currentDate);
		return calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月";
	}

	// 创建六行或者七行的表格（区别在于是否多显示下一个月的头几天）
	final Path buildGridPath() {
		// Horizontal lines are drawn at the top, below the header and under each of the first five
		// rows, with a vertical line at each column boundary; the last vertical line is pulled in
		// by strokeOffset.
		Path result = new Path();
		result.rLineTo(style.gridSize, 0);
		result.moveTo(0, style.gridTop + style.headerHeight);
		result.rLineTo(style.gridSize, 0);
		// In mode 2 with a count of 6, the vertical lines stop one cell height short and the
		// closing bottom line is left out.
		boolean isNeed = viewMode == 2 && lineCount == 6 ? true : false;
		float lineHeight = style.bottomY - style.gridTop;
		Logger.info("anCalendar", "tree this is lineCout:"+lineCount);
		if (isNeed) {
			lineHeight -= style.cellHeight;
		}
		for (int i = 1; i <= 7; i++) {
			if (i == 7) {
				result.moveTo(style.cellWidth * i - style.strokeOffset, style.gridTop);
				result.rLineTo(0, lineHeight);
				continue;
			}
			if (i < 6) {
				result.moveTo(0, style.gridTop + style.headerHeight + i * style.cellHeight);
				result.rLineTo(style.gridSize, 0);
			}
			result.moveTo(style.cellWidth * i, style.gridTop);
			result.rLineTo(0, lineHeight);
		}
		result.moveTo(0, 0);
		result.lineTo(0, lineHeight);
		Logger.info("anCalendar", "tree this is is need:"+isNeed);
		if (!isNeed) {
			result.moveTo(0, style.bottomY - style.strokeOffset);
			result.lineTo(style.gridSize - style.strokeOffset, style.bottomY - style.strokeOffset);
		}
		return result;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		Logger.debug("anCalendar", "onDraw");

		
		// Recomputed on every draw because setCalendarData can change currentDate between frames.
		computeMonthGrid();
		
		if(viewMode == 2){
			if(lastLineCount != lineCount){
				style.gridPath = buildGridPath();
				lastLineCount = lineCount;
			}
		}

		canvas.drawPath(style.gridPath, style.gridPaint);

		// 画周标题
		Paint.FontMetrics fm = style.dayPaint.getFontMetrics();
		// Subtracting bottom from half the text height moves the baseline so the glyphs centre on
		// the target y.
		float textOffsetY = (fm.bottom - fm.top) / 2 - fm.bottom;
		float textY = style.gridTop + 1.0f * style.headerHeight / 2 + textOffsetY;
		for (int i = 0; i < style.weekNames.length; i++) {
			float xOffset = (style.cellWidth - style.weekPaint.measureText(style.weekNames[i])) / 2;
			canvas.drawText(style.weekNames[i], i * style.cellWidth + xOffset, textY, style.weekPaint);
		}

		calendar.setTime(currentDate);
		// Year and zero-based month are joined with no separator; month index 10 gives the year
		// followed by 10. The same string keys signData.
		String monthSt = ("" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH));
		calendar.setTime(todayDate);
		String todayMonthSt = "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH);
		int todayIndex = -1;
		if (monthSt.equals(todayMonthSt)) {
			// Set only when the shown month is today's month; day 15 with offset 3 lands at index
			// 17.
			todayIndex = calendar.get(Calendar.DAY_OF_MONTH) + firstDayOffset - 1;
		}

		ArrayList<String> sign = null, unSign = null;
		if (signData != null) {
			sign = (ArrayList<String>) signData.get(monthSt);
			unSign = (ArrayList<String>) signData.get(SignConstants.unSignValue + monthSt);
		}

		int color = style.normalColor;

		for (int i = 0; i < 42; i++) {
			color = style.normalColor;
			if (isPrevMonthCell(i)) {
				color = style.dimColor;
			} else if (isNextMonthCell(i)) {
				color = style.dimColor;
			}
			if (todayIndex != -1 && i == todayIndex) {
				color = style.todayColor;
			}
			// Marks the cell right after today for an amount, but only when today's sign state is
			// set.
			boolean needDraw = todayIndex != -1 && i == todayIndex + 1 && todaySignState ? true : false;
			if (viewMode == 0 || viewMode == 2) {
				if (!isPrevMonthCell(i) && !isNextMonthCell(i)) {
					if (sign != null && sign.indexOf("" + dayNumbers[i]) != -1) {
						// -1 is opaque white as a colour, and drawDayCell also treats it as the
						// flag for drawing the marker circle.
						color = -1;
					}
					
					drawDayCell(canvas, i, "" + dayNumbers[i], color, needDraw);
				}
				continue;
			}
			// Other modes draw all 42 cells, and those outside the month are dimmed.
			drawDayCell(canvas, i, "" + dayNumbers[i], color, needDraw);
		}
		super.onDraw(canvas);
	}

	private void drawTodayMarker(Canvas canvas, float x, float y) {
		canvas.drawCircle(x, y, CommonUtils.dpToPx(getContext(), 12f), style.markerPaint);
	}

	private void drawDayCell(Canvas canvas, int index, String text, int color, boolean needDraw) {
		int column = getColumn(index), row = getRow(index);
		style.dayPaint.setColor(color);
		Paint.FontMetrics fm = style.dayPaint.getFontMetrics();
		float textOffsetY = (fm.bottom - fm.top) / 2 - fm.bottom;
		float textY = style.gridTop + style.headerHeight + (row - 1) * style.cellHeight + 1.0f * style.cellHeight / 2 + textOffsetY;
		float markerY = style.gridTop + style.headerHeight + (row - 1) * style.cellHeight + 1.0f * style.cellHeight / 2;
		float markerX = (column - 1) * style.cellWidth + style.cellWidth / 2;// 圆心X坐标
		float xOffset = (style.cellWidth - style.dayPaint.measureText(text)) / 2;
		// The marker is drawn before the text so the day number stays on top of it.
		if(color == -1){
			drawTodayMarker(canvas, markerX, markerY);
		}
		canvas.drawText(text, (column - 1) * style.cellWidth + xOffset, textY, style.dayPaint);
		if (color == style.todayColor || (needDraw)) {
			String moneyText;
			if (needDraw) {
				style.moneyPaint.setColor(style.normalColor);
				
				moneyText = '+' + CommonUtils.formatDecimal(todayMoney ==0.1 ? todayMoney:todayMoney+0.01);
			} else {
				style.moneyPaint.setColor(style.todayColor);
                moneyText = '+' + CommonUtils.formatDecimal(todayMoney);
			}
			float moneyOffsetY = ((row + 1) * style.cellHeight - textY) / 2 + textY - fm.bottom;
			Paint.FontMetrics moneyfm = style.moneyPaint.getFontMetrics();
			float moneyHeight = moneyfm.bottom - moneyfm.top;

			float xMoneyOffset = (style.cellWidth - style.moneyPaint.measureText(moneyText)) / 2;
			canvas.drawText(moneyText, (column - 1) * style.cellWidth + xMoneyOffset, moneyOffsetY + moneyHeight / 2, style.moneyPaint);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		Logger.debug("anCalendar", "[onLayout] changed:" + (changed ? "new size" : "not change") + " left:" + left + " top:" + top + " right:" + right + " bottom:" + bottom);
		if (changed) {
			// style.init recomputes the metrics only when the view's bounds change.
			style.init();
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.EXACTLY);
		MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.EXACTLY);
		Logger.verbose("anCalendar", "-->onMeasure");
		setMeasuredDimension(w, w);
		super.onMeasure(w, w);
	}

	private void selectDayAt(float x, float y) {
		float rowHeight = Float.valueOf(style.cellHeight);
		// Touches on the header or above it pick no cell, so clickedDate keeps its earlier value.
		if (y > (style.gridTop + style.headerHeight)) {
			// Example: with header bottom at 100, cellHeight 50 and y 180, the row is 2; column 3
			// then gives index 3 + 7 - 1 = 9.
			int touchRow = (int) (Math.floor((y - (style.gridTop + style.headerHeight)) / rowHeight) + 1);
			int column = (int) (Math.floor(x / style.cellWidth) + 1);
			selectedIndex = column + 7 * (touchRow - 1) - 1;
			Logger.debug("anCalendar", "downIndex:" + selectedIndex);

			calendar.setTime(currentDate);
			// Dimmed cells hold day numbers of a neighbouring month, so the month is shifted
			// before the day is applied.
			if (isPrevMonthCell(selectedIndex)) {
				calendar.add(Calendar.MONTH, -1);
			} else if (isNextMonthCell(selectedIndex)) {
				calendar.add(Calendar.MONTH, 1);
			}
			calendar.set(Calendar.DAY_OF_MONTH, dayNumbers[selectedIndex]);
			clickedDate = calendar.getTime();

		}
		invalidate();
	}

	public void setCalendarData(Date date) {
		currentDate = date;
		calendar.setTime(date);
		invalidate();
	}

	public void setOnItemClickListener(OnDateSelectListener onItemClickListener) {
		this.onDateSelectListener = onItemClickListener;
	}

	public void setSelectMore(boolean selectMore) {
		this.selectMore = selectMore;
	}

	public void setSignData(Map signData) {
		this.signData = signData;
	}

	public void setTodayMoney(double todayMoney) {
		this.todayMoney = todayMoney;
	}

	public void setTodaySignState(boolean today) {
		this.todaySignState = today;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = true;
		if (!customTouchEnabled) {
			// With custom handling off, the event goes to View's default touch handling.
			result = super.onTouchEvent(event);
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				selectDayAt(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_UP:
				if (clickedDate == null) {
					break;
				}
				if (selectMore) {
					// The first tap after a reset extends the range from the current start to the
					// tapped day, swapping the ends when the tapped day is earlier, and notifies
					// the listener.
					if (!rangePending) {
						if (clickedDate.before(selectedStartDate)) {
							selectedEndDate = selectedStartDate;
							selectedStartDate = clickedDate;
						} else {
							selectedEndDate = clickedDate;
						}
						rangePending = true;
						onDateSelectListener.onDateSelected(selectedStartDate, selectedEndDate, clickedDate);
					} else {
						// The next tap collapses the range to the tapped day and re-arms the
						// first-tap branch without notifying.
						selectedStartDate = clickedDate;
						selectedEndDate = clickedDate;
						rangePending = false;
					}
				} else {
					// Single mode selects only the tapped day; the listener is optional here.
					selectedStartDate = clickedDate;
					selectedEndDate = clickedDate;
					if (onDateSelectListener != null) {
						onDateSelectListener.onDateSelected(selectedStartDate, selectedEndDate, clickedDate);
					}
				}
				invalidate();
				break;

			}
		}
		return result;
	}
}
