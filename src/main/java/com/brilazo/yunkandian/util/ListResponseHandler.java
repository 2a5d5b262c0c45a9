/*
 * Response handler for one ListPresenter request that keeps the refresh flag and the URL for
 * logging. A non-empty body is converted to a string and submitted to TaskExecutor inside a
 * DataDispatchTask. An empty body goes to onFailure, which posts a refresh-failed message with
 * state 3 or a page-failed message with state 4 and clears the presenter's loading flag.
 */
package com.brilazo.yunkandian.util;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilazo.yunkandian.ctrl.TaskExecutor;

import cz.msebera.android.httpclient.Header;

class ListResponseHandler extends AsyncHttpResponseHandler {
    final ListPresenter presenter;
    final boolean refresh;
    final String url;

    ListResponseHandler(ListPresenter presenter, boolean refresh, String url) {
        this.presenter = presenter;
        this.refresh = refresh;
        this.url = url;
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        if (null != bytes && bytes.length > 0) {
            String result = CommonUtils.bytesToString(bytes);
            Log.e("tag", "tree ->" + url + " :" + result);
        }
        // A failed request uses state 3 for a refresh, whereas sendResult uses 4 for a null
        // refresh result.
        if (refresh) {
            presenter.handler.sendMessage(presenter.handler.obtainMessage(ListHandler.MSG_DATA_LIST_REFRESH_FAILED, 3,-1));
        } else {
            presenter.handler.sendMessage(presenter.handler.obtainMessage(ListHandler.MSG_DATA_LIST_FAILED, 4,-1));
        }
        // Cleared directly here because the failure message is handled later on the handler's
        // looper.
        presenter.loading = false;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        if (null != bytes && bytes.length > 0) {
            String result = CommonUtils.bytesToString(bytes);
            TaskExecutor.getInstance().submit(new DataDispatchTask(presenter, result, refresh));
        } else {
            onFailure(i, headers, bytes, null);
        }
    }
}
