/*
 * Reload button handler: when the WebView exists, the share menu is closed first and the current
 * page is reloaded; otherwise the click does nothing.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class WebViewReloadButtonListener implements View.OnClickListener {

    final WebViewActivity activity;

    WebViewReloadButtonListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.webView != null) {
            if (activity.shareMenu != null) activity.shareMenu.dismiss();
            activity.webView.reload();
        }
    }
}
