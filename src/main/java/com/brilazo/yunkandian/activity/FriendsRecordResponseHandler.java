/*
 * Receives friends-record HTTP replies. A non-empty body becomes a string and is parsed off the
 * callback by a FriendsRecordParseTask on the shared TaskExecutor, together with the refresh flag.
 * On failure, any body is logged. The error then goes to the full error view for a refresh, or to
 * the list footer for a next-page load.
 */
package com.brilazo.yunkandian.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.ctrl.TaskExecutor;
import com.brilazo.yunkandian.util.CommonUtils;

import cz.msebera.android.httpclient.Header;

class FriendsRecordResponseHandler extends AsyncHttpResponseHandler{
    final FriendsRecordActivity friendsRecordActivity;
    final boolean refresh;

    FriendsRecordResponseHandler(FriendsRecordActivity friendsRecordActivity, boolean refresh) {
        this.friendsRecordActivity = friendsRecordActivity;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // A missing or empty body is handled like a failure.
        if (responseBody != null && responseBody.length > 0) {
            String json = CommonUtils.bytesToString(responseBody);
            TaskExecutor.getInstance()
                    .submit(new FriendsRecordParseTask(friendsRecordActivity, json, refresh));
        } else {
            // onFailure never reads its error argument, so null is passed for it.
            onFailure(statusCode, headers, responseBody, null);
        }
    }

    @Override public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
            Throwable error) {
        Logger.debug(friendsRecordActivity.tag, "tree onFailure");
        if (responseBody != null && responseBody.length > 0) {
            String json = CommonUtils.bytesToString(responseBody);
            Logger.debug(friendsRecordActivity.tag, "tree this is json:" + json);
        }
        if (refresh) {
            friendsRecordActivity.errorView.setState(1);
        } else {
            friendsRecordActivity.adapter.setFooterState(4);
        }
    }
}
