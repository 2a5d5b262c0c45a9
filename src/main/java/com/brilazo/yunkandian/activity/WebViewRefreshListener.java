/*
 * Click handler that opens WebViewActivity's share dialog, then closes the share menu if one was
 * created.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class WebViewRefreshListener implements View.OnClickListener {

    final WebViewActivity activity;

    WebViewRefreshListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showShareDialog();
        if (activity.shareMenu != null) activity.shareMenu.dismiss();
    }
}
