/*
 * Reacts when a fullscreen view in the news web activity is shown or hidden by switching the
 * action bar and the requested orientation. While fullscreen it is landscape with no bar;
 * afterwards it is portrait with the bar.
 */
package com.brilazo.yunkandian.activity;

import android.content.pm.ActivityInfo;

import com.brilazo.yunkandian.view.FullscreenListener;

class NewsWebOrientationListener implements FullscreenListener {
    NewsWebOrientationListener(final NewsWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHide() {
        this.activity.getSupportActionBar().show();
        // The orientation is requested only when it differs, so a repeated callback does not
        // request the same orientation again.
        if (this.activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onShow() {
        this.activity.getSupportActionBar().hide();
        if (this.activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    final NewsWebActivity activity;
}
