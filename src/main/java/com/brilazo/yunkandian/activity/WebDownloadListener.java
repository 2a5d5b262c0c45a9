/*
 * Each download the WebView offers becomes an ACTION_VIEW intent for its URL, started from the
 * owning activity. When no installed app can handle that intent, a toast says so, so the missing
 * handler does not end the activity.
 */
package com.brilazo.yunkandian.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.widget.Toast;

/**
 * The page's downloads are handed to whatever app opens the link, usually the browser.
 */
class WebDownloadListener implements DownloadListener {

    final WebViewActivity activity;

    WebDownloadListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Only the URL is handed on; the user agent, content disposition, MIME type and length are
        // not passed to the other app.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(activity.context, "没有找到可下载的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
