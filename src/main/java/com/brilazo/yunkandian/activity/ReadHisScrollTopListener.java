/*
 * Keeps the first tap's time in the activity's requestTime field and scrolls the list only once it
 * has an adapter.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

// 500毫秒内连续点击两次时滚动到列表顶部
class ReadHisScrollTopListener implements View.OnClickListener {
    ReadHisScrollTopListener(final ReadHisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long interval = System.currentTimeMillis() - this.activity.requestTime;
        if (interval < 500) {
            // If there is no list view or adapter yet, a quick second tap does nothing and
            // requestTime stays unchanged.
            if (this.activity.recyclerView != null && this.activity.recyclerView.getAdapter() != null) {
                this.activity.recyclerView.scrollToPosition(0);
            }
        } else {
            this.activity.requestTime = System.currentTimeMillis();
        }
    }

    final ReadHisActivity activity;
}
