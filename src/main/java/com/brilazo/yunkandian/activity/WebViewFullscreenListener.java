/*
 * Switches WebViewActivity in and out of full-screen mode. Showing sets loading, hides the action
 * bar and forces landscape; hiding clears loading, restores the bar and returns to sensor
 * rotation.
 */
package com.brilazo.yunkandian.activity;

import android.content.pm.ActivityInfo;

import com.brilazo.yunkandian.view.FullscreenListener;

class WebViewFullscreenListener implements FullscreenListener {

    final WebViewActivity activity;

    WebViewFullscreenListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHide() {
        activity.loading = false;
        activity.getSupportActionBar().show();
        // The orientation is requested only when it differs, so a repeated callback does not issue
        // the same request again.
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    @Override
    public void onShow() {
        activity.loading = true;
        activity.getSupportActionBar().hide();
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

}
