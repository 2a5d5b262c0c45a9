/*
 * HTTP response handler for registration requests. Every success or failure dismisses the
 * activity's progress dialog. A non-empty success body is passed, along with the constructor flag,
 * to handleResponse; empty success bodies and failures are only logged.
 */
package com.brilazo.yunkandian.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.util.CommonUtils;

import cz.msebera.android.httpclient.Header;

class RegistResponseHandler extends AsyncHttpResponseHandler{
    RegistResponseHandler(final RegistActivity activity, final boolean flag) {
        this.registActivity = activity;
        // flag is stored for each request and passed unchanged to handleResponse together with the
        // body.
        this.flag=flag;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        if (responseBody != null && responseBody.length > 0) {
            String dat = CommonUtils.bytesToString(responseBody);
            Logger.log(this.registActivity.tag, "tree this is from respone:" + dat);
            // 关闭对话框
            if (this.registActivity.dialog != null) {
                this.registActivity.dialog.dismiss();
            }
            this.registActivity.handleResponse(dat, flag);
        } else {
            Logger.log(registActivity.tag, "tree this is \u8bf7\u91cd\u8bd5");
            if (this.registActivity.dialog != null) {
                this.registActivity.dialog.dismiss();
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (responseBody != null && responseBody.length > 0) {
            String str = CommonUtils.bytesToString(responseBody);
            Logger.log(this.registActivity.tag, "tree this is from respone:" + str);
        }
        // 关闭对话框
        if (this.registActivity.dialog != null) {
            this.registActivity.dialog.dismiss();
        }
    }

    final RegistActivity registActivity;
    final boolean flag;
}
