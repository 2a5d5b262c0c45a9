/*
 * Tracks page loading for WebViewActivity: a finished page sets the error view to state 10 and
 * completes the progress bar, while load errors pick an error-view state by code.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewPageClient extends WebViewClient {

    final WebViewActivity activity;

    WebViewPageClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Defers to the default behaviour, so the WebView itself loads every link.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.errorView.setState(10);
        activity.progressBar.setProgress(100);

        // The 300 ms delay keeps the full bar visible briefly before ProgressHideTask hides it.
        activity.progressBar.postDelayed(new ProgressHideTask(this), 300);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Codes -2 and -6 both give state 1 and -8 gives state 2; any other code shows the web
        // container and leaves the error view unchanged.
        switch (errorCode) {
            case -2: {
                /*
                 * host lookup failed
                 */
                activity.errorView.setState(1);
                break;
            }
            case -8: {
                /*
                 * TIMEOUT
                 */
                activity.errorView.setState(2);
                break;
            }
            case -6: {
                /*
                 * 连接失败
                 */
                activity.errorView.setState(1);
                break;
            }
            default: {
                activity.webContainer.setVisibility(View.VISIBLE);
                super.onReceivedError(view, errorCode, description, failingUrl);
                break;
            }
        }
    }
}
