/*
 * Handles the response to a comment-count request. It reads comment_num from the JSON body and
 * writes it, followed by the comment label text, into the activity's count view.
 */
package com.brilazo.yunkandian.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilazo.yunkandian.util.CommonUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class CommentCountHandler extends AsyncHttpResponseHandler
{
    final NewsThumbnailActivity activity;

    CommentCountHandler(NewsThumbnailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
    {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
    {
        // An absent or empty body leaves the label as it was. Failures are ignored entirely, so
        // the label also keeps its earlier text.
        if ((responseBody != null) && (responseBody.length > 0))
        {
            try
            {
                String json = CommonUtils.bytesToString(responseBody);
                JSONObject obj = new JSONObject(json);
                // getInt throws when comment_num is missing or not numeric, and the catch then
                // leaves the label unchanged.
                int commentCount = obj.getInt("comment_num");
                activity.commentCountView.setText(commentCount + "评论");
            } catch (JSONException e)
            {
                e.printStackTrace();
            }

        }
    }
}
