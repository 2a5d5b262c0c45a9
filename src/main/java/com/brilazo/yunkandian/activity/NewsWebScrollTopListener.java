/*
 * Keeps the time of the first tap in the activity's pageLoadStamp field.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

// 500毫秒内连续点击两次时滚动到页面顶部
class NewsWebScrollTopListener implements View.OnClickListener {
    NewsWebScrollTopListener(final NewsWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long interval = System.currentTimeMillis() - this.activity.pageLoadStamp;
        // Example: taps at 1000 ms and 1300 ms give 300, which is under 500, so the page scrolls.
        // The stamp is not reset here, so a third tap at 1400 also scrolls.
        if (interval < 500) {
            this.activity.webView.scrollTo(0, 0);
        } else {
            this.activity.pageLoadStamp = System.currentTimeMillis();
        }
    }

    final NewsWebActivity activity;
}
