/*
 * Click handler that opens the share menu anchored at the clicked view when isShare is set, and
 * otherwise reloads the WebView if it exists.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class WebViewReloadListener implements View.OnClickListener {

    final WebViewActivity activity;

    WebViewReloadListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isShare) {
            activity.showMenu(v);
        } else {
            if (activity.webView != null) activity.webView.reload();
        }
    }
}
