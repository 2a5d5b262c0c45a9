/*
 * Main-thread handler that carries out the web view work posted by NewsWebActivity's background
 * tasks. Message 1 loads the String in obj, usually a javascript: call, into the web view. When
 * arg2 is 22, it also reloads the page, shows the share layout, and shows the favorite layout only
 * if comments are allowed. Message 2 dismisses the loading dialog if it is showing. Other codes
 * are ignored.
 */
package com.brilazo.yunkandian.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

class WebMessageHandler extends Handler {
    final NewsWebActivity activity;

    WebMessageHandler(NewsWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String url;
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                url = (String) msg.obj;
                if (!TextUtils.isEmpty(url) && this.activity.webView != null) {
                    try {
                        // Exceptions from loadUrl are swallowed, so the arg2 handling below still
                        // runs.
                        this.activity.webView.loadUrl(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // This runs even when the URL was empty or the web view was null.
                if (msg.arg2 == 22) {
                    this.activity.reloadPage();
                    this.activity.shareLayout.setVisibility(View.VISIBLE);
                    if (this.activity.newsInfo.allowComment) {
                        this.activity.favoriteLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
                    this.activity.loadingDialog.dismiss();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
