/*
 * Retries loading the activity's url, sets the error view to state 5 and hides the web container
 * while keeping its layout space.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class WebViewRetryListener implements View.OnClickListener {

    final WebViewActivity activity;

    WebViewRetryListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.webView.loadUrl(activity.url);
        activity.errorView.setState(5);
        activity.webContainer.setVisibility(View.INVISIBLE);
    }
}
