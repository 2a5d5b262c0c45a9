/*
 * Receives the outcome of a GET list request started by fetch. A non-empty body is submitted to
 * TaskExecutor as a ResponseRunnable with null params, so no Last-Modified time is stored. A
 * failure logs any error body with the URL, then posts state 4 as message 70 for a refresh or 71
 * for a load-more. It then clears the loading flag.
 */
package com.brilazo.yunkandian.listpage;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.ctrl.TaskExecutor;
import com.brilazo.yunkandian.util.CommonUtils;

import cz.msebera.android.httpclient.Header;

class ResponseHandler extends AsyncHttpResponseHandler {
    final ListController owner;
    final boolean refresh;
    final Object extra;
    final String url;

    ResponseHandler(ListController listController, boolean refresh, Object obj, String
            str) {
        super();
        owner = listController;
        this.refresh = refresh;
        extra = obj;
        url = str;
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bArr, Throwable th) {
        if (bArr != null && bArr.length > 0) {
            String error = CommonUtils.bytesToString(bArr);
            Logger.debug("tag", "tree ->" + url + " :" + error);
        }
        if (refresh) {
            owner.handler.sendMessage(owner.handler.obtainMessage(70, 4, -1));
        } else {
            owner.handler.sendMessage(owner.handler.obtainMessage(71, 4, -1));
        }
        owner.loading = false;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bArr) {
        // An empty body is handled like a failure, so loading is reset.
        if (bArr != null && bArr.length > 0) {
            String string = CommonUtils.bytesToString(bArr);
            TaskExecutor.getInstance().submit(
                    new ResponseRunnable(owner, string, refresh, extra, headers, url, null));
        } else {
            // Passes a null Throwable, so an empty body takes the same path as a network error.
            onFailure(i, headers, bArr, null);
        }
    }
}
