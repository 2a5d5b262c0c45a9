/*
 * Double-tap handler for WebViewActivity: a second tap within 500 ms of the last recorded tap
 * scrolls the WebView back to its top-left corner.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class WebViewTapListener implements View.OnClickListener {

    final WebViewActivity activity;

    WebViewTapListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (System.currentTimeMillis() - activity.lastClickTime < 500) {
            activity.webView.scrollTo(0, 0);
        } else {
            activity.lastClickTime = System.currentTimeMillis();
        }
    }
}
