/*
 * Receives the HTTP reply for the subscription list and routes it back into AddSubScribeActivity,
 * setting its error view to state 4 on failure or parsing the body on success.
 */
package com.brilazo.yunkandian.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilazo.yunkandian.util.CommonUtils;

import cz.msebera.android.httpclient.Header;

class AddSubScribeResponseHandler extends AsyncHttpResponseHandler {

    final AddSubScribeActivity activity;

    AddSubScribeResponseHandler(AddSubScribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        activity.errorView.setState(4);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // A null or zero-length body on success is skipped entirely, so no parsing runs and the
        // error view is left as it was.
        if (responseBody != null && responseBody.length > 0) {
            String contentString = CommonUtils.bytesToString(responseBody);
            AddSubScribeActivity.callParseList(activity, contentString);
        }
    }

}
