/*
 * Receives withdrawal-progress HTTP replies. A non-empty body is logged and handed to a
 * GetCashProgressParseTask on the shared TaskExecutor, together with the refresh flag. On failure,
 * any body is logged as an error and the activity's loading flag is cleared, so scroll and reload
 * triggers can fire again. The error then goes to the full error view for a refresh, or to the
 * footer for a page load.
 */
package com.brilazo.yunkandian.activity;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.ctrl.TaskExecutor;
import com.brilazo.yunkandian.util.CommonUtils;

import cz.msebera.android.httpclient.Header;

class GetCashProgressResponseHandler extends AsyncHttpResponseHandler {
    final GetCashProgrssActivity getCashProgressActivity;
    final boolean refresh;

    GetCashProgressResponseHandler(GetCashProgrssActivity getCashProgressActivity,
            boolean refresh) {
        this.getCashProgressActivity = getCashProgressActivity;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // A missing or empty body is handled like a failure.
        if (responseBody != null && responseBody.length > 0) {
            String json = CommonUtils.bytesToString(responseBody);
            Logger.debug(getCashProgressActivity.tag, "tree this is json:"+json);
            TaskExecutor.getInstance()
                    .submit(new GetCashProgressParseTask(getCashProgressActivity, json, refresh));
        } else {
            // onFailure never reads its error argument, so null is passed for it.
            onFailure(statusCode, headers, responseBody, null);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
            Throwable error) {
        if (responseBody != null && responseBody.length > 0) {
            String json = CommonUtils.bytesToString(responseBody);
            Log.e(getCashProgressActivity.tag, "tree this is json:"+json);
        }
        getCashProgressActivity.loading = false;
        if (refresh) {
            getCashProgressActivity.errorView.setState(1);
        } else {
            getCashProgressActivity.adapter.setFooterState(4);
        }
    }
}
