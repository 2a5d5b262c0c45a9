/*
 * Retry action for the failed-load placeholder page: a click makes the activity request the news
 * again.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class RetryClickListener
        implements View.OnClickListener {
    final ThumbnailPagerAdapter pager;

    RetryClickListener(ThumbnailPagerAdapter pager) {
        this.pager = pager;
    }

    @Override
    public void onClick(View v) {
        pager.activity.requestNews();
    }

}
