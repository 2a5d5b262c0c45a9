/*
 * Text-select callback on the reading-history calendar. A normal selection shows the date bar,
 * loads history for the calendar's current date and sets the title. A long press only sets the
 * title and hides the date and bottom bars.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

import com.brilazo.yunkandian.view.TextSelectListener;

class ReadHisCalendarListener implements TextSelectListener {
    ReadHisCalendarListener(final ReadHisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(final String text) {
        this.activity.dateLayout.setVisibility(View.VISIBLE);
        this.activity.loadData(this.activity.formatDate(this.activity.calendarView.getCalendatData()));
        this.activity.dateText.setText(text);
    }

    @Override
    public void onItemLongPressed(final String text) {
        this.activity.dateText.setText(text);
        this.activity.dateLayout.setVisibility(View.INVISIBLE);
        this.activity.bottomLayout.setVisibility(View.INVISIBLE);
    }

    final ReadHisActivity activity;
}
