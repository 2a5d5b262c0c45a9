package com.brilazo.yunkandian.view;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Sizes, colors and paints for CalendarView. The view is square: a header row of weekday names
 * over six week rows, all of the same height. Sizes and paints exist only after init runs.
 */
class CalendarViewStyle {

    final CalendarView calendarView;

    float density;
    int normalColor = Color.parseColor("#757575");
    int dimColor = Color.parseColor("#bdbdbd");
    int todayColor = Color.parseColor("#eb413d");
    String[] weekNames = new String[]{"日", "一", "二", "三", "四", "五", "六"};

    float gridSize;
    float gridTop;
    float cellWidth;
    float cellHeight;
    float headerHeight;
    float bottomY;
    float strokeOffset;
    Path gridPath;

    Paint gridPaint;
    Paint weekPaint;
    Paint dayPaint;
    Paint moneyPaint;
    Paint markerPaint;

    CalendarViewStyle(CalendarView view) {
        this.calendarView = view;
    }

    /**
     * Reads the view's width, so call it once the view has been laid out.
     */
    void init() {
        gridSize = calendarView.getWidth();
        gridTop = 0;
        cellWidth = gridSize / 7.0F;
        headerHeight = cellWidth;
        cellHeight = cellWidth;
        bottomY = gridTop + headerHeight + 6 * cellHeight;
        strokeOffset = density;

        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(dimColor);
        gridPaint.setStrokeWidth(strokeOffset);

        weekPaint = new Paint();
        weekPaint.setAntiAlias(true);
        weekPaint.setColor(normalColor);
        weekPaint.setTextSize(12 * density);

        dayPaint = new Paint();
        dayPaint.setAntiAlias(true);
        dayPaint.setColor(normalColor);
        dayPaint.setTextSize(14 * density);

        moneyPaint = new Paint();
        moneyPaint.setAntiAlias(true);
        moneyPaint.setColor(todayColor);
        moneyPaint.setTextSize(10 * density);

        markerPaint = new Paint();
        markerPaint.setAntiAlias(true);
        markerPaint.setColor(todayColor);

        gridPath = calendarView.buildGridPath();
    }
}
