/*
 * Mirrors the WebView's load progress onto WebViewActivity's progress bar, making the bar visible
 * on each update; WebViewPageClient later sets it to 100 and hides it.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewChromeClient extends WebChromeClient {

    final WebViewActivity activity;

    WebViewChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.progressBar.setProgress(newProgress);
    }
}
