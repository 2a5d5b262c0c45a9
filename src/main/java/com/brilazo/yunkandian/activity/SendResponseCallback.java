/*
 * Processes the response to posting a comment, and both callbacks dismiss the loading dialog
 * first. A true status adds the parsed comment to the list and resets the input. Code 10001 logs
 * the user out and opens login. A false status with another code, a JSON error, or a transport
 * failure shows a send-failed toast.
 */
package com.brilazo.yunkandian.activity;

import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.member.NewsCommentInfo;
import com.brilazo.yunkandian.util.CommonUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class SendResponseCallback extends AsyncHttpResponseHandler
{
    final NewsCommentActivity activity;

    SendResponseCallback(NewsCommentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
    {
        activity.loadingDialog.dismiss();
        // A duration of 0 equals Toast.LENGTH_SHORT.
        Toast.makeText(activity.context, "发送失败", 0).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
    {
        activity.loadingDialog.dismiss();
        // An empty body only dismisses the dialog and shows no toast.
        if ((responseBody != null) && (responseBody.length > 0))
        {
            String json = CommonUtils.bytesToString(responseBody);
            Log.e("TAG", "robin json:" + json);
            try
            {
                JSONObject obj = new JSONObject(json);
                // Both status and code must be present. A missing key throws before any branch
                // runs and ends in the catch's failure toast.
                boolean status = obj.getBoolean("status");
                int code = obj.getInt("code");

                if (status)
                {
                    JSONObject d = obj.getJSONObject("data");
                    NewsCommentInfo info = NewsCommentInfo.fromJson(d, false);
                    // The flag is set when either the reply id or the comment id is nonzero. A
                    // comment with both ids 0 gets false.
                    info.isTop = (info.replyId != 0L || info.commentId != 0L);
                    activity.addComment(info);
                    Toast.makeText(activity.context, "发送成功", 0).show();

                    // The input is cleared only after the comment has been added, so a failed send
                    // keeps the typed text.
                    activity.editText.clearText();
                    activity.editText.clearFocus();
                    activity.adapter.refresh();

                    // Puts the send icon back in its inactive state now that the text is empty.
                    activity.updateSendIcon(false);
                } else if (code == 10001)
                {
                    // session expired: clear the account and ask for a new login
                    Toast.makeText(activity.context, R.string.login_again, 0).show();
                    AccountStore.logout(activity.context);
                    AccountStore.sendReLoginBroadcast(activity.context);
                    LoginActivity.start(activity.context);
                } else
                {
                    Toast.makeText(activity.context, "发送失败", 0).show();
                }
            } catch (JSONException e1)
            {
                e1.printStackTrace();
                Toast.makeText(activity.context, "发送失败", 0).show();
            }
        }
    }
}
