/*
 * Handles a date picked in the reading-history calendar. It updates the title, collapses the
 * calendar unless the calendar stays expanded, and reloads data only when the formatted date
 * changes.
 */
package com.brilazo.yunkandian.activity;

import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.view.DateSelectListener;

import java.util.Date;

class ReadHisDateChangeListener implements DateSelectListener {
    ReadHisDateChangeListener(final ReadHisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(final Date date) {
        String date1 = this.activity.formatDate(date);
        this.activity.dateText.setText(this.activity.calendarView.getDateTitle(date));
        if (!this.activity.calendarView.keepsExpanded()) {
            this.activity.setDateLayoutVisible(false);
            this.activity.expandLayout.collapse();
        }
        // dateStr holds the last loaded date, so picking the same day twice keeps the current
        // list. A new day clears the adapter and sets the error view to state 5 before loading.
        if (!date1.equals(this.activity.dateStr)) {
            this.activity.dateStr = date1;
            this.activity.newsAdapter.clear();
            this.activity.errorView.setState(5);
            // 需要加载数据
            this.activity.loadData(this.activity.dateStr);
            Logger.log(this.activity.tag, "tree time key:" + date1);
        }
    }

    final ReadHisActivity activity;
}
