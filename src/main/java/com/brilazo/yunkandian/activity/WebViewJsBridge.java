/*
 * Methods page script can call in WebViewActivity: WeChat, QQ and SMS sharing, copying the share
 * URL, forced re-login and login completion, each forwarding to the activity.
 */
package com.brilazo.yunkandian.activity;

import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.brilazo.yunkandian.MyApplication;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.tencent.mm.sdk.openapi.IWXAPI;

class WebViewJsBridge {

    final WebViewActivity activity;

    WebViewJsBridge(WebViewActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void shareWeChat(int format) {
        // The network is checked first, and with no network a toast appears and no WeChat check
        // runs. A missing WeChat client also stops here, before refreshStatus receives the format.
        if (!ServerApi.isNetworkAvailable(activity.context)) {
            Toast.makeText(activity.context, R.string.str_error_activity, Toast.LENGTH_SHORT).show();
        } else {
            IWXAPI api = MyApplication.getInstance().getWxApi();
            if (!api.isWXAppInstalled()) {
                Toast.makeText(activity.context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                return;
            }
            activity.refreshStatus(format);
        }
    }

    @JavascriptInterface
    public void shareQQ() {
        activity.shareToQq();
    }

    @JavascriptInterface
    public void reLogin() {
        Toast.makeText(activity.context, "请重新登录", Toast.LENGTH_SHORT).show();
        // The login screen is opened before this page finishes, so it is the screen left on top.
        LoginActivity.start(activity.context);
        activity.finish();
    }

    @JavascriptInterface
    public void copy() {
        activity.copyToClipboard(activity.getShareUrl());
    }

    @JavascriptInterface
    public void loginSucces(String json) {
        // Delegates to a fresh LoginJsBridge, which parses the JSON on the UI thread.
        new LoginJsBridge(activity).loginSucces(json);
    }

    @JavascriptInterface
    public void shareMsg() {
        activity.shareBySms(activity.getShareUrl());
    }

}
