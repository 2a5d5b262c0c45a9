/*
 * Receives the outcome of a POST list request started by fetchWithParams. A non-empty body is
 * submitted to TaskExecutor as a ResponseRunnable together with the headers, URL and params.
 * Because the params are present, a refresh response can have its Last-Modified time stored. A
 * failure posts state 4, as message 70 for a refresh or 71 for a load-more, and clears the loading
 * flag.
 */
package com.brilazo.yunkandian.listpage;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brilazo.yunkandian.ctrl.TaskExecutor;
import com.brilazo.yunkandian.util.CommonUtils;

import cz.msebera.android.httpclient.Header;

class ParamsResponseHandler extends AsyncHttpResponseHandler {
    final ListController owner;
    /**
     * Selects both the failure message and whether ResponseRunnable stores the Last-Modified time.
     */
    final boolean refresh;
    final Object extra;
    final String url;
    final RequestParams params;

    ParamsResponseHandler(ListController listController, boolean refresh, Object obj, String str,
                          RequestParams requestParams) {
        super();
        owner = listController;
        this.refresh = refresh;
        extra = obj;
        url = str;
        params = requestParams;
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bArr, Throwable th) {
        if (bArr != null && bArr.length > 0) {
            CommonUtils.bytesToString(bArr);
        }
        if (refresh) {
            owner.handler.sendMessage(owner.handler.obtainMessage(70, 4, -1));
        } else {
            owner.handler.sendMessage(
                    owner.handler.obtainMessage(71, 4, -1));
        }
        owner.loading = false;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bArr) {
        // An empty body is handled as a failed fetch.
        if (bArr != null && bArr.length > 0) {
            String string = CommonUtils.bytesToString(bArr);
            TaskExecutor.getInstance().submit(
                    new ResponseRunnable(owner, string, refresh, extra, headers, url, params));
        } else {
            // Passes a null Throwable, which onFailure does not read.
            onFailure(i, headers, bArr, null);
        }
    }
}
