/*
 * Holds the colours, sizes and paints a calendar view draws with. The constructor sets fixed
 * colours, the header text size and the week-day labels, starting from Sunday. initPaints must run
 * after the calendar view's calendarWidth, padding, headerHeight and multiSelect fields are set.
 * It reads the screen width and dimension resources, computes the cell width, then creates every
 * paint and asks the view for the grid path.
 */
package com.brilazo.yunkandian.view;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.util.CommonUtils;

class CalendarStyle {

    public int backgroundColor;
    public int disabledColor;
    public int textColor;
    int grayColor;
    public int rangeColor;
    public float textSize;
    public float dayTextSize;
    public float headerTextSize;
    public float startX;
    public float startY;
    public float rowSpacing;
    public float cellWidth;
    public Paint borderPaint;
    public float strokeWidth;
    public Paint dateTextPaint;
    public TextPaint weekTextPaint;
    public TextPaint selectedTextPaint;
    public Path calendarPath;
    public Paint todayPaint;
    public Paint rangePaint;
    public Paint subTextPaint;
    public Paint markPaint;
    public int screenWidth;
    public int topPadding;
    public String[] weekNames;
    private int highlightColor;
    final HisCalendarView calendarView;

    CalendarStyle(HisCalendarView view) {
        this.calendarView = view;

        backgroundColor = Color.parseColor("#FFFFFF");
        grayColor = Color.parseColor("#757575");
        highlightColor = Color.parseColor("#ffff00");

        // -1 is opaque white as an int colour; initPaints gives it to the selected-day text paint.
        textColor = -1;
        rangeColor = Color.parseColor("#99CCFF");

        headerTextSize = CommonUtils.dpToPx(this.calendarView.getContext(), 16.0F);

        disabledColor = Color.parseColor("#bdbdbd");
        weekNames = new String[]{"日", "一", "二", "三", "四", "五", "六"};
    }

    public void initPaints() {
        screenWidth = this.calendarView.getResources().getDisplayMetrics().widthPixels;
        // Takes the calendar view's calendarWidth value as it stands.
        topPadding = this.calendarView.calendarWidth;
        dayTextSize = this.calendarView.getResources().getDimensionPixelSize(R.dimen.cal_day_text);
        // Seven equal columns across the full screen width; for example, 1080 px gives about
        // 154.29 px per cell.
        float cellWidth = screenWidth / 7.0F;
        startX = 0;
        startY = this.calendarView.padding;
        rowSpacing = this.calendarView.headerHeight;
        this.cellWidth = cellWidth;


        borderPaint = new Paint();
        // In multi-select mode, borders use the border colour as a stroke of width 0, which
        // Android draws as a one-pixel hairline. Otherwise the border paint is transparent.
        if (this.calendarView.multiSelect) {
            borderPaint.setColor(this.calendarView.getResources().getColor(R.color.border));
            borderPaint.setStyle(Paint.Style.STROKE);
            strokeWidth = 0.0F;
            borderPaint.setStrokeWidth(strokeWidth);
        } else {
            borderPaint.setColor(Color.TRANSPARENT);
            borderPaint.setStrokeWidth(0);
        }


        dateTextPaint = new Paint();
        dateTextPaint.setColor(grayColor);
        dateTextPaint.setAntiAlias(true);
        dateTextPaint.setTextSize(dayTextSize);

        markPaint = new Paint();
        markPaint.setColor(Color.parseColor("#eb413d"));
        markPaint.setAntiAlias(true);

        subTextPaint = new Paint();
        subTextPaint.setColor(Color.parseColor("#717171"));
        subTextPaint.setAntiAlias(true);
        subTextPaint.setTextSize(dayTextSize);

        weekTextPaint = new TextPaint();
        weekTextPaint.setColor(grayColor);
        weekTextPaint.setAntiAlias(true);
        weekTextPaint.setTextSize(dayTextSize);

        // The grid path is built only here, so the style must be set up again for a changed layout
        // to get a new path.
        calendarPath = this.calendarView.buildGridPath();

        selectedTextPaint = new TextPaint();
        selectedTextPaint.setAntiAlias(true);
        selectedTextPaint.setColor(textColor);
        // Selected-day text uses its own dimension resource, not dayTextSize.
        selectedTextPaint.setTextSize(this.calendarView.getResources().getDimensionPixelSize(R.dimen.cal_number_item_selected_text));

        todayPaint = new Paint();
        todayPaint.setAntiAlias(true);
        todayPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        todayPaint.setColor(highlightColor);

        rangePaint = new Paint();
        rangePaint.setAntiAlias(true);
        rangePaint.setStyle(Paint.Style.FILL);
        rangePaint.setColor(rangeColor);
    }
}
