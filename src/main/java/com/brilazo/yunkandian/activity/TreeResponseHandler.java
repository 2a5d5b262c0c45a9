/*
 * Handles the response to the news image request. A non-empty body is handed as a string to
 * ThumbnailTreeTask on the shared TaskExecutor. A failure posts message 69 without an object,
 * which ImageLoadHandler treats as a load failure. An empty success body posts nothing.
 */
package com.brilazo.yunkandian.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilazo.yunkandian.ctrl.TaskExecutor;
import com.brilazo.yunkandian.util.CommonUtils;

import cz.msebera.android.httpclient.Header;

class TreeResponseHandler extends AsyncHttpResponseHandler
{
    final NewsThumbnailActivity activity;

    TreeResponseHandler(NewsThumbnailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
    {
        activity.handler.sendEmptyMessage(69);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
    {
        if ((responseBody != null) && (responseBody.length > 0))
        {
            String json = CommonUtils.bytesToString(responseBody);
            TaskExecutor.getInstance().submit(new ThumbnailTreeTask(activity, json));
        }
    }
}
