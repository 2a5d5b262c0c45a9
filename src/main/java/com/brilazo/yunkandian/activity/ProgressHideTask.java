/*
 * Delayed task posted by WebViewPageClient after a page loads; it hides the activity's progress
 * bar with GONE, so the bar takes no layout space.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class ProgressHideTask implements Runnable {

    final WebViewPageClient client;

    ProgressHideTask(WebViewPageClient webViewPageClient) {
        this.client = webViewPageClient;
    }

    @Override
    public void run() {
        client.activity.progressBar.setVisibility(View.GONE);
    }

}
