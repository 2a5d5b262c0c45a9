/*
 * Callback for the QQ share screen: completion and cancellation are ignored, and only an error
 * gives feedback, a short toast on the WebViewActivity saying the share failed.
 */
package com.brilazo.yunkandian.activity;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QQShareListener implements IUiListener {

    final WebViewActivity activity;

    QQShareListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object arg0) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(UiError arg0) {
        Toast.makeText(activity.context, "分享失败", Toast.LENGTH_SHORT).show();
    }

}
