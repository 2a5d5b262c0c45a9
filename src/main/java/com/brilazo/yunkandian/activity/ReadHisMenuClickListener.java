/*
 * Click handler shared by three views of the reading-history screen, told apart by view id. The
 * today and bottom controls move the calendar, then refresh the title, reload data and update the
 * month state. The date control expands or collapses the calendar, and other ids do nothing.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

import com.brilazo.yunkandian.R;

class ReadHisMenuClickListener implements View.OnClickListener {
    ReadHisMenuClickListener(final ReadHisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.today_layout:
                this.activity.calendarView.backToday();
                this.activity.dateText.setText(this.activity.calendarView.getYearAndmonth());//年月
                this.activity.loadData(this.activity.formatDate(this.activity.calendarView.getCalendatData()));
                // isWithinRange checks the calendar's date after the move, so the month state
                // matches where the calendar now is.
                this.activity.updateMonthState(this.activity.isWithinRange(this.activity.calendarView.getCalendatData()));
                break;
            case R.id.bottom_layout:
                this.activity.calendarView.nextMonth();
                this.activity.dateText.setText(this.activity.calendarView.getYearAndmonth());//年月
                this.activity.loadData(this.activity.formatDate(this.activity.calendarView.getCalendatData()));
                this.activity.updateMonthState(this.activity.isWithinRange(this.activity.calendarView.getCalendatData()));
                break;
            case R.id.date_layout:
                // When collapsing, the date bar is hidden first; when expanding, the panel opens
                // before the bar is shown.
                if (this.activity.expandLayout.isExpanded()) {
                    this.activity.setDateLayoutVisible(false);
                    this.activity.expandLayout.collapse();
                } else {
                    this.activity.expandLayout.expand();
                    this.activity.setDateLayoutVisible(true);
                }
                break;
            default:
                break;
        }
    }

    final ReadHisActivity activity;
}
