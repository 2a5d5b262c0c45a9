/*
 * Draws a month calendar on a 42-cell grid (six rows of seven, Sunday first) and lets the user
 * pick a day by touch, either as the whole month or folded to one week row. onDraw calls
 * fillDayNumbers to lay out the day numbers and the index bounds of the shown month. It then
 * paints grid lines, weekday names and each day, choosing the colour from today, the selection and
 * the display mode. Touch works in two steps: ACTION_DOWN turns the point into clickedDate, and
 * ACTION_UP accepts it as a single date or as one end of a range and calls the listener. One
 * Calendar instance is shared scratch state, so each helper re-seats it with setTime before
 * reading.
 */
package com.brilazo.yunkandian.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.util.CommonUtils;

import java.util.Calendar;
import java.util.Date;

public class HisCalendarView extends View implements View.OnTouchListener {

  private CalendarStyle                metrics;
  /**
   * Scratch calendar reused by most methods; after any call it holds whatever that call left, so
   * read it only right after a setTime.
   */
  private Calendar                     calendar;
  // 记录当前是否收缩为单周显示
  private boolean                      collapsed;
  // 位置1到位置42的date
  private int[]                        dayNumbers = new int[42];
  // 收缩时显示的一周日期
  private int                          weekRowDays[]     = new int[7];
  /**
   * Grid index where the single-week row starts; with collapseEndIndex (start plus 7) it maps a
   * tap in the folded view back to a grid cell.
   */
  private int                          collapseStartIndex;
  private int                          collapseEndIndex;
  // 当前月第一天所在位置
  private int                          firstDayIndex;
  // 当前月第一天
  private Date                         monthFirstDate;
  /**
   * Grid index one past the month's last day; cells from here on hold next-month numbers. Example:
   * first day at index 3 in a 31-day month gives 34.
   */
  private int                          monthEndIndex;

  private Date                         monthLastDate;
  private Date                         todayDate;

  /**
   * Month being shown; prevMonth, nextMonth, collapse, expand and backToday move it, and
   * fillDayNumbers builds the grid from it.
   */
  private Date                         currentDate;
  /**
   * Day under the last ACTION_DOWN, read again on ACTION_UP; set to null by a month change, so an
   * ACTION_UP that follows does nothing.
   */
  private Date                         clickedDate;

  public boolean isCollapsed() {
    return collapsed;
  }
  // 记录按下坐标点所在数组的下标
  private int                          downIndex;
  private DateSelectListener           itemClickListener;

  /**
   * In range mode, true after the first tap fixed one end and before the second tap.
   */
  private boolean                      rangeStarted      = false;
  private boolean                      rangeMode         = false;
  boolean                              multiSelect       = false;
  private int                          rowHeightMin;

  /**
   * Grid variant: 0 and 2 leave adjacent-month cells blank, 2 also rebuilds the grid path when
   * rowCount changes, and 1 moves the end-of-grid date one day forward.
   */
  public int                           displayMode       = 2;
  /**
   * 7 when the month reaches index 36 or beyond, else 6; lastRowCount keeps the value the grid
   * path was last built for.
   */
  private int                          rowCount          = 7;
  private int                          lastRowCount      = rowCount;
  private Date                         selectedStartDate;
  private Date                         selectedEndDate;
  public TextSelectListener            collapseListener;

  private boolean                      touchEnabled      = true;
  private Date                         confirmedDate;
  /**
   * Last date accepted by a single tap; it decides which week the folded view shows and which day
   * is painted white, and backToday clears it.
   */
  private Date                         userSelectedDate;

  int                                  padding;
  int                                  calendarWidth;
  int                                  headerHeight;
  private Date                         gridStartDate;
  private Date                         gridEndDate;

  public Date getCalendatData() {
    return calendar.getTime();
  }
  /**
   * Returns the size part of the spec for AT_MOST and EXACTLY, and 0 for UNSPECIFIED.
   */
  private int resolveSize(int size) {
    int result = 0;
    int specMode = View.MeasureSpec.getMode(size);
    int specSize = View.MeasureSpec.getSize(size);
    if ((specMode == View.MeasureSpec.AT_MOST)) {
      result = specSize;
    }
    else if (specMode == View.MeasureSpec.EXACTLY) {
      result = specSize;
    }
    return result;
  }
  /**
   * 获取点击坐标点所在的日期
   * */
  private void selectDateByCoord(float x, float y) {
    // Only taps below the header band (startX + startY) pick a day; a tap above it leaves
    // clickedDate unchanged.
    if (y > metrics.startX + metrics.startY) {
      if (collapsed) {
        // Folded: only the column matters. Example: x 100 with cellWidth 40 gives column 3, grid
        // index collapseStartIndex + 2 and day weekRowDays[2].
        int m = (int) (Math.floor(x / metrics.cellWidth) + 1);
        int downIndex = collapseStartIndex + m -1 ;
        Logger.debug("anCalendar", "tree setSelectedDateByCoor "+m+" index:"+downIndex+"  mCollapseStartIndex "+collapseStartIndex);
        calendar.setTime(currentDate);
        // The index bounds come from the last fillDayNumbers run, so a leading or trailing cell
        // moves the month back or forward before the day is set.
        if (isPrevMonthIndex(downIndex)) {
          calendar.add(Calendar.MONTH, -1);
          Logger.debug("anCalendar", "tree setSelectedDateByCoor isLastMonth :" + downIndex);
        }
        else if (isNextMonthIndex(downIndex)) {
          Logger.debug("anCalendar", "tree setSelectedDateByCoor isNextMonth :" + downIndex);
          calendar.add(Calendar.MONTH, 1);
        }
        int day = weekRowDays[m - 1];
        calendar.set(Calendar.DAY_OF_MONTH, day);
        clickedDate = calendar.getTime();
        Logger.debug("anCalendar", "tree setSelectedDateByCoor:"+CommonUtils.formatDate(clickedDate.getTime(), false));
      }
      else {
        // Expanded: the row comes from the height below the header. Example: cellWidth 40,
        // rowSpacing 60, x 100 and y 130 below the header give column 3, row 3, index 16.
        int m = (int) (Math.floor(x / metrics.cellWidth) + 1);
        y = y - (metrics.startX + metrics.startY);
        int n = (int) (Math.floor(y / Float.valueOf(metrics.rowSpacing)) + 1);
        downIndex = (n - 1) * 7 + m - 1;
        Logger.info("anCalendar", "downIndex:" + downIndex + " m" + m);
        // Clearing the week row means that if the view is folded next, onDraw rebuilds it instead
        // of reusing the old one.
        clearWeekRow();
        calendar.setTime(currentDate);
        if (isPrevMonthIndex(downIndex)) {
          calendar.add(Calendar.MONTH, -1);
        }
        else if (isNextMonthIndex(downIndex)) {
          calendar.add(Calendar.MONTH, 1);
        }
        calendar.set(Calendar.DAY_OF_MONTH, dayNumbers[downIndex]);
        clickedDate = calendar.getTime();
      }
    }
  }

  /**
   * Marks a selected day with a filled circle of radius 12 dp in the mark paint.
   */
  private void drawSelectionCircle(Canvas canvas, float cx, float cy) {
    canvas.drawCircle(cx, cy, CommonUtils.dpToPx(getContext(), 12), metrics.markPaint);
  }
  /**
   * Centres text in the cell at cellIndex using 1-based column and row, so index 16 lands in row
   * 3, column 3; a white colour draws the selection circle first, so the text sits on top of it.
   */
  private void drawDayText(Canvas canvas, int cellIndex, String text, int color) {
    int column = getColumn(cellIndex);
    int row = getRow(cellIndex);
    metrics.weekTextPaint.setColor(color);
    Paint.FontMetrics fontMetrics = metrics.weekTextPaint.getFontMetrics();
    // Half the font height minus its descent turns the cell's centre line into a text baseline.
    float offsetY = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
    float cellCenterY = metrics.startX + metrics.startY + (row - 1) * metrics.rowSpacing
        + metrics.rowSpacing * 1.0f / 2;
    float cellCenterX = metrics.cellWidth * (column - 1) + metrics.cellWidth / 2.0f;
    float textY = cellCenterY + offsetY;
    float textWidth = metrics.weekTextPaint.measureText(text);
    float textX = metrics.cellWidth * (column - 1) + (metrics.cellWidth - textWidth) / 2;
    if (color == Color.WHITE) {
      drawSelectionCircle(canvas, cellCenterX, cellCenterY);
    }
    canvas.drawText(text, textX, textY, metrics.weekTextPaint);
  }

  /**
   * Cells before the first day of the month hold previous-month numbers.
   */
  private boolean isPrevMonthIndex(int downIndex) {
    return downIndex < firstDayIndex;
  }

  private boolean isNextMonthIndex(int downIndex) {
    return downIndex >= monthEndIndex;
  }

  private int getColumn(int cellIndex) {
    return cellIndex % 7 + 1;
  }

  private int getRow(int cellIndex) {
    return cellIndex / 7 + 1;
  }

  public HisCalendarView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initDates();
  }

  public HisCalendarView(Context context) {
    super(context);
    initDates();
  }


  /**
   * Sets fixed dp sizes, starts every date field at the same moment and registers the view as its
   * own touch listener, so touches go through onTouch.
   */
  private void initDates() {
    calendarWidth = CommonUtils.dpToPx(getContext(), 312);
    headerHeight = CommonUtils.dpToPx(getContext(), 48);
    padding = CommonUtils.dpToPx(getContext(), 24);
    Date datetime = new Date();
    todayDate = datetime;
    selectedStartDate = datetime;
    selectedEndDate = datetime;
    currentDate = datetime;
    calendar = Calendar.getInstance();
    calendar.setTime(currentDate);
    metrics = new CalendarStyle(this);
    metrics.textSize = getResources().getDisplayMetrics().density;
    rowHeightMin = CommonUtils.dpToPx(getContext(), 72);
    setOnTouchListener(this);
  }

  /**
   * 获得当前月历表数据
   */
  private void fillDayNumbers() {
    // Visible date range starts with start of the week in which this month
    // starts
    calendar.setTime(currentDate);

    // DAY_OF_WEEK is 1 for Sunday, so a month starting on a Wednesday puts day 1 at index 3.
    calendar.set(Calendar.DAY_OF_MONTH, 1);
    firstDayIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
    dayNumbers[firstDayIndex] = 1;
    // Fill in numbers for the day of week start
    if (firstDayIndex > 0) {
      // Day 0 rolls back to the last day of the previous month. Example: a 30-day previous month
      // with index 3 fills cells 0 to 2 with 28, 29, 30, and the calendar ends on the 28th, the
      // first visible date.
      calendar.set(Calendar.DAY_OF_MONTH, 0);
      int previousMonthDay = calendar.get(Calendar.DAY_OF_MONTH);
      for (int i = firstDayIndex - 1; i >= 0; --i, --previousMonthDay)
        dayNumbers[i] = previousMonthDay;
      // Move calendar to first visible date
      calendar.set(Calendar.DAY_OF_MONTH, dayNumbers[0]);
    }
    // With no leading cells the calendar is still on the 1st, which is then the first visible
    // date.
    gridStartDate = calendar.getTime();

    calendar.setTime(currentDate);
    // Day 0 of the next month is this month's last day, so DAY_OF_MONTH now equals the month
    // length.
    calendar.add(Calendar.MONTH, 1);
    calendar.set(Calendar.DAY_OF_MONTH, 0);

    Calendar tc = Calendar.getInstance();
    tc.setTime(currentDate);
    tc.set(Calendar.DAY_OF_MONTH, 1);
    monthFirstDate = tc.getTime();

    // Fill in numbers for the month

    int daysInMonth = calendar.get(Calendar.DAY_OF_MONTH);

    // Starts at 1 because day 1 was already written above.
    for (int i = 1; i < daysInMonth; ++i) {
      dayNumbers[i + firstDayIndex] = i + 1;
    }
    monthEndIndex = daysInMonth + firstDayIndex;
    calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    monthLastDate = calendar.getTime();
    // Fill in the numbers for the next month
    for (int i = firstDayIndex + daysInMonth, j = 1; i < dayNumbers.length; ++i) {
      dayNumbers[i] = j++;
    }
    // With displayMode 1 the calendar moves from the month's last day to the following day before
    // the end-of-grid date is set.
    if (monthEndIndex < 42) {
      if (displayMode == 1)
        calendar.add(Calendar.DAY_OF_MONTH, 1);
    }
    // Calculate number of rows
    rowCount = (monthEndIndex >= 36) ? 7 : 6;

    // Last visible date of the grid
    calendar.set(Calendar.DAY_OF_MONTH, dayNumbers[41]);
    gridEndDate = calendar.getTime();
    // dayNumbers[41] is set within the calendar's current month, and a value under 15 is a
    // next-month number, so one month is added. Example: 31 days from index 3 leave 8 in cell 41,
    // giving the 8th of the following month.
    if (dayNumbers[41] < 15) {
      tc = Calendar.getInstance();
      tc.setTime(gridEndDate);
      tc.set(Calendar.MONTH, tc.get(Calendar.MONTH) + 1); // 当前点的下个月
      gridEndDate = tc.getTime();
    }
    // Without a user choice, the folded row is the one holding today's day number in this grid.
    // Example: index 3 and day 20 give cell 22, row start 21, cells 21 to 27.
    if (userSelectedDate == null) {
      calendar.setTime(todayDate);
      int day = calendar.get(Calendar.DAY_OF_MONTH);
      int downIndex = firstDayIndex + day - 1;
      int remain = downIndex % 7;
      int tempStartIndex = downIndex - remain;
      for (int i = tempStartIndex; i < tempStartIndex + 7; i++) {
        weekRowDays[i - tempStartIndex] = dayNumbers[i];
      }
      collapseStartIndex = tempStartIndex;
      collapseEndIndex = tempStartIndex + 7;
      Log.i("anCalendar", "tree downData:" + downIndex + " " + day + " " + collapseStartIndex
          + " curStartIndex " + firstDayIndex + " " + collapseEndIndex + " " + monthEndIndex + " "
          + tempStartIndex);

    } else {
      // With a user choice the index is one past the day's cell, so a remainder of 0 means the
      // cell ends a row and the start steps back 7. Example: index 3 and day 18 give 21, start 14,
      // which covers cell 20 where day 18 sits.
      calendar.setTime(userSelectedDate);
      int day = calendar.get(Calendar.DAY_OF_MONTH);
      int downIndex = firstDayIndex + day;
      int remain = downIndex % 7;
      int tempStartIndex;
      if (remain == 0) {
        tempStartIndex = downIndex - 7;
        for (int i = tempStartIndex; i < tempStartIndex + 7; i++) {
          weekRowDays[i - tempStartIndex] = dayNumbers[i];
        }
        collapseStartIndex = tempStartIndex;
        collapseEndIndex = tempStartIndex + 7;
        Log.i("anCalendar", "tree downData3: " + collapseStartIndex + " curStartIndex " + collapseEndIndex
            + " " + firstDayIndex + " " + monthEndIndex + " " + tempStartIndex + " downIndex "
            + downIndex);
      } else {
        tempStartIndex = downIndex - remain;
        for (int i = tempStartIndex; i < tempStartIndex + 7; i++) {
          weekRowDays[i - tempStartIndex] = dayNumbers[i];
        }
        collapseStartIndex = tempStartIndex;
        collapseEndIndex = tempStartIndex + 7;
        Log.i("anCalendar", "tree downData2: " + collapseStartIndex + " curStartIndex " + firstDayIndex
            + " " + collapseEndIndex + " " + monthEndIndex + " " + tempStartIndex + " downIndex "
            + downIndex);
      }
    }
  }

  /**
   * Compares the year and month of the shown month with today's; leaves the calendar on today.
   */
  private boolean isSameMonthAsToday() {
    calendar.setTime(currentDate);
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);
    calendar.setTime(todayDate);
    return year == calendar.get(Calendar.YEAR) && month == calendar.get(Calendar.MONTH);
  }

  private void clearWeekRow() {
    for (int i = 0; i < weekRowDays.length; i++) {
      weekRowDays[i] = 0;
    }
  }

  private boolean isSelectable() {
    boolean flag = false;
    if (clickedDate != null)
      Logger.debug("anCalendar", "tree downData:" + CommonUtils.formatDate(clickedDate.getTime(), false)
          + " monthFirst:" + CommonUtils.formatDate(monthFirstDate.getTime(), false)
          + CommonUtils.formatDate(monthLastDate.getTime(), false) + " "
          + CommonUtils.formatDate(todayDate.getTime(), false));
    // A tap counts only if it is not after todayDate; each month bound is dropped while collapsed
    // is true, because that flag is ORed into the bound's test.
    flag = clickedDate != null
        && (clickedDate.getTime() >= monthFirstDate.getTime() | collapsed)
        && (clickedDate.getTime() <= monthLastDate.getTime() | isCollapsed())
        && clickedDate.getTime() <= todayDate.getTime();
    return flag;
  }
  /**
   * 绘制日历表格线
   */
  final Path buildGridPath() {
    float h2;
    boolean shouldAdd = displayMode == 2 && rowCount == 6;
    // Vertical lines run h2 down from startX; with displayMode 2 and rowCount 6 they stop one
    // rowSpacing earlier and the bottom line is left out.
    h2 = metrics.topPadding - metrics.startX;
    if (shouldAdd) {
      h2 -= metrics.rowSpacing;
    }
    Path path = new Path();
    // The path starts at the origin, so this is the top edge; the next pair draws the header
    // separator.
    path.rLineTo(metrics.screenWidth, 0);
    path.moveTo(0, metrics.startX + metrics.startY);
    path.rLineTo(metrics.screenWidth, 0);
    for (int i = 1; i <= 7; i++) {
      if (i == 7) {
        // The last vertical line is pulled in by the stroke width so it stays inside the right
        // edge.
        path.moveTo(i * metrics.cellWidth - metrics.strokeWidth, metrics.startX);
        path.rLineTo(0, h2);
        continue;
      }
      // Only five inner row lines are drawn here; the bottom edge is the line at topPadding below.
      if (i <= 5) {
        path.moveTo(0, metrics.startX + metrics.startY + i * metrics.rowSpacing);
        path.rLineTo(metrics.screenWidth, 0);
      }
      path.moveTo(i * metrics.cellWidth, metrics.startX);
      path.rLineTo(0, h2);
    }
    // Left edge, from the origin down to h2.
    path.moveTo(0, 0);
    path.lineTo(0, h2);
    if (!shouldAdd) {
      path.moveTo(0, metrics.topPadding - metrics.strokeWidth);
      path.lineTo(metrics.screenWidth - metrics.strokeWidth, metrics.topPadding
          - metrics.strokeWidth);
    }
    return path;

  }


  public String getDateTitle(Date date) {
    calendar.setTime(date);

    return calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月";
  }

  /**
   * Sets collapsed to false, showing the full month, and notifies onItemSelected with the month
   * title; the shown month moves to the selected date or today even when collapsed is already
   * false.
   */
  public void collapse() {
    if (userSelectedDate != null) {
      currentDate = userSelectedDate;
    }
    else {
      currentDate = todayDate;
    }
    if (collapsed) {
      collapsed = false;
      if (collapseListener != null)
        collapseListener.onItemSelected(getYearAndmonth());
      invalidate();
    }
  }

  /**
   * Sets collapsed to true, showing one week, clears the week row so onDraw rebuilds it around the
   * selected date or today, and notifies onItemLongPressed.
   */
  public void expand() {
    if (userSelectedDate != null) {
      currentDate = userSelectedDate;
      clearWeekRow();
    }
    else {
      currentDate = todayDate;
      clearWeekRow();
    }
    if (!collapsed) {
      collapsed = true;
      if (collapseListener != null)
        collapseListener.onItemLongPressed(getYearAndmonth());
      invalidate();
    }
  }
  
  /**
   * Back to today's month: the user's selection is dropped and today becomes the selected day.
   */
  public void backToday() {
    // Refreshes todayDate to now, so the disabled days and the not-after-today check follow the
    // clock again.
    todayDate = new Date();
    currentDate = todayDate;
    userSelectedDate = null;
    selectedStartDate = selectedEndDate = todayDate;
    clickedDate = null;
    rangeStarted = false;
    clearWeekRow();
    invalidate();
  }

  /**
   * True while a range has its start but not yet its end, so the grid must stay open for the
   * second tap.
   */
  public boolean keepsExpanded() {
    return rangeMode && rangeStarted;
  }

  /**
   * onDraw uses this to paint the chosen day white only when the shown month is the month of the
   * range start.
   */
  public boolean isSameMonthAsSelectedStart() {
    calendar.setTime(currentDate);
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);
    calendar.setTime(selectedStartDate);
    return year == calendar.get(Calendar.YEAR) && month == calendar.get(Calendar.MONTH);
  }

  /**
   * Moves one month back, clears clickedDate and returns the new title; nextMonth mirrors this
   * forward.
   */
  public String prevMonth() {
    calendar.setTime(currentDate);
    calendar.add(Calendar.MONTH, -1);
    currentDate = calendar.getTime();
    clickedDate = null;
    invalidate();
    return getYearAndmonth();
  }

  public String nextMonth() {
    calendar.setTime(currentDate);
    calendar.add(Calendar.MONTH, 1);
    currentDate = calendar.getTime();
    clickedDate = null;
    invalidate();
    return getYearAndmonth();
  }

  /**
   * Year and 1-based month of the shown month, read with a separate Calendar so the shared one is
   * not moved.
   */
  public int[] getMonth() {
    Calendar c = Calendar.getInstance();
    c.setTime(currentDate);
    return new int[] { c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1 };
  }

  /**
   * 获取当前结束日期
   */
  public Date getSelectedEndDate() {
    return selectedEndDate;
  }

  /**
   * 获取当前开始日期
   */
  public Date getSelectedStartDate() {
    return selectedStartDate;
  }

  public String getYearAndmonth() {
    calendar.setTime(currentDate);
    return calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月";
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // The grid is rebuilt on every draw except while folded with a filled week row (a filled cell
    // is never 0, since day numbers start at 1), so a folded row stays fixed until cleared.
    if (!collapsed || weekRowDays[6] == 0) {
      fillDayNumbers();
    }
    // The grid path is rebuilt only for displayMode 2 when the row count differs from the last
    // build; otherwise the path already held by metrics is drawn.
    if (displayMode == 2 && lastRowCount != rowCount) {
      metrics.calendarPath = buildGridPath();
      lastRowCount = rowCount;

    }
    canvas.drawPath(metrics.calendarPath, metrics.borderPaint);

    int textColor;
    Paint.FontMetrics fontMetrics = metrics.weekTextPaint.getFontMetrics();
    float offsetY = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
    // Baseline for the weekday names, centred in the header band below startX.
    float cellCenterY = metrics.startX + metrics.startY * 1.0f / 2 + offsetY;
    for (int i = 0; i < metrics.weekNames.length; i++) {
      float textWidth = metrics.subTextPaint.measureText(metrics.weekNames[i]);
      float textX = i * metrics.cellWidth + (metrics.cellWidth - textWidth) / 2;
      canvas.drawText(metrics.weekNames[i], textX, cellCenterY, metrics.subTextPaint);
    }
    // mselectDay is today's cell index when the shown month is today's month, else -1; year and
    // month are compared as joined strings.
    int mselectDay = -1;
    calendar.setTime(currentDate);
    String currMonth = String.valueOf(calendar.get(Calendar.YEAR))
        + String.valueOf(calendar.get(Calendar.MONTH));
    calendar.setTime(todayDate);
    String todayMonth = String.valueOf(calendar.get(Calendar.YEAR))
        + String.valueOf(calendar.get(Calendar.MONTH));
    if (currMonth.equals(todayMonth)) {
      mselectDay = calendar.get(Calendar.DATE) + firstDayIndex - 1;
    }
    if (collapsed) {
      int day = -2;
      int today = -1;
      // Without a user choice the calendar still holds todayDate from above, so today becomes the
      // white day.
      if (userSelectedDate != null) {
        calendar.setTime(userSelectedDate);
      }
      day = calendar.get(Calendar.DAY_OF_MONTH);
      calendar.setTime(todayDate);
      today = calendar.get(Calendar.DAY_OF_MONTH);
      // Colours compare day numbers only: the match is white, and in today's month any number
      // above today's is drawn disabled.
      for (int i = 0; i < weekRowDays.length; i++) {
        textColor = metrics.grayColor;
        int daysofitem = (Integer) weekRowDays[i];
        if (daysofitem == day) {
          textColor = Color.WHITE;
        } else if (isSameMonthAsToday()) {
          if (daysofitem > today) {
            textColor = metrics.disabledColor;
          }
        }
        drawDayText(canvas, i, "" + daysofitem, textColor);
      }
    }else{

      boolean needdrawToday = true;
      for (int i = 0; i < 42; i++) {
        textColor = metrics.grayColor;
        // Once any user choice exists, today's own highlight is off for all cells; the chosen day
        // is white only when it lies from the month's first day up to today and the shown month
        // matches the range start.
        if (userSelectedDate != null) {
          if (!monthFirstDate.after(userSelectedDate) && !userSelectedDate.after(todayDate)) {
            Calendar c = Calendar.getInstance();
            c.setTime(userSelectedDate);
            int day = c.get(Calendar.DAY_OF_MONTH);
            int dayofitem = (Integer) dayNumbers[i];
            if (dayofitem == day) {
              if (isSameMonthAsSelectedStart()) {
                textColor = Color.WHITE;
              }
            }
          }
          needdrawToday = false;
        }
        if (mselectDay != -1 && i == mselectDay) {
          if (isSameMonthAsToday()) {
            if(needdrawToday)
              textColor = metrics.textColor;
          }
        }
        // Every cell after today's index is disabled, trailing next-month cells included.
        if (mselectDay != -1 && i > mselectDay) {
          textColor = metrics.disabledColor;
        }
        // Modes 0 and 2 leave adjacent-month cells blank; other modes draw all 42 cells.
        if (displayMode != 0 && displayMode != 2) {
          drawDayText(canvas, i, "" + dayNumbers[i], textColor);
        } else {
          if (isPrevMonthIndex(i) || isNextMonthIndex(i)) {
          } else {
            drawDayText(canvas, i, "" + dayNumbers[i], textColor);
          }
        }
      }
    }
    super.onDraw(canvas);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    // Paints are set up again only when the bounds changed.
    if (changed) {
      metrics.initPaints();
    }
    super.onLayout(changed, left, top, right, bottom);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Width is the value makeMeasureSpec builds from the incoming spec in EXACTLY mode; height
    // goes through resolveSize, which returns the size part of that EXACTLY spec.
    int calculatedWidth = MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.EXACTLY);
    int calculatedHeight = resolveSize(MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.EXACTLY));
    setMeasuredDimension(calculatedWidth, calculatedHeight);
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // With touch off the event goes to View's default handling; otherwise every event is consumed
    // by returning true.
    if (!touchEnabled) {
      return super.onTouchEvent(event);
    }

    switch (event.getAction()) {
    case MotionEvent.ACTION_DOWN:
      // Down only resolves the date; the choice is applied on up.
      selectDateByCoord(event.getX(), event.getY());
      break;
    case MotionEvent.ACTION_UP:
      if (clickedDate != null) {         
        // Range mode: the first tap becomes the end, or becomes the start with the old start moved
        // to the end if it is earlier, and the listener gets the start; a second tap puts both
        // ends on the tapped day and waits for a new first tap.
        if (rangeMode) {
          if (!rangeStarted) {
            if (clickedDate.before(selectedStartDate)) {
              selectedEndDate = selectedStartDate;
              selectedStartDate = clickedDate;
            }
            else
              selectedEndDate = clickedDate;
            rangeStarted = true;
            itemClickListener.onDateSelected(selectedStartDate);
          }
          else {
            selectedStartDate = selectedEndDate = clickedDate;
            rangeStarted = false;
          }
        }
        else {
          // Single mode: an accepted tap sets start, end, userSelectedDate and confirmedDate to
          // the same day, notifies the listener if set and redraws.
          if (isSelectable()) {
            selectedStartDate = selectedEndDate = clickedDate;
            userSelectedDate = clickedDate;
            confirmedDate = clickedDate;
            if (itemClickListener != null)
              itemClickListener.onDateSelected(selectedStartDate);
            invalidate();
          }
          
        }
     
      }
      
      break;
    default:
      break;
    }

    return true;
  }



  public void setOnCollseListens(TextSelectListener itemClickListener) {
    this.collapseListener = itemClickListener;
  }

  public void setOnItemClickListener(DateSelectListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }



}
