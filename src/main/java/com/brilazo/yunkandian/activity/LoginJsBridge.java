/*
 * Exposes loginSucces to page script and hands the JSON to LoginSuccessTask on the UI thread,
 * because script calls arrive on a WebView background thread.
 */
package com.brilazo.yunkandian.activity;

import android.webkit.JavascriptInterface;

final class LoginJsBridge {

    final WebViewActivity activity;

    LoginJsBridge(WebViewActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void loginSucces(String json) {
        activity.runOnUiThread(new LoginSuccessTask(this, json));
    }

}
