/*
 * Handles the reply to a posted comment. It dismisses the activity's loading dialog on every path,
 * then reads status and code from the JSON body. Success resets and unfocuses the comment editor.
 * Code 10001 broadcasts a re-login request and opens the login screen. Any other reply, a parse
 * error or a network failure shows a "send failed" toast.
 */
package com.brilazo.yunkandian.activity;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.util.CommonUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class CommentPostResponseHandler extends AsyncHttpResponseHandler {
    final NewsWebActivity activity;

    CommentPostResponseHandler(NewsWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] resp) {
        this.activity.loadingDialog.dismiss();
        // A null or empty body dismisses the dialog but shows no toast at all.
        if (resp != null && resp.length > 0) {
            try {
                String res = CommonUtils.bytesToString(resp);
                JSONObject object = new JSONObject(res);
                boolean status = object.getBoolean("status");
                // The code is read before status is checked. A body like {"status":true} with no
                // "code" key therefore throws, lands in the catch and reports failure even though
                // the server accepted the comment.
                int code = object.getInt("code");
                if (status) {
                    Toast.makeText(this.activity.context, "发送成功", Toast.LENGTH_SHORT).show();
                    this.activity.commentEdit.reset();
                    this.activity.commentEdit.clearFocus();
                } else if (code == 10001) {
                    AccountStore.sendReLoginBroadcast(this.activity.context);
                    LoginActivity.start(this.activity.context);
                    Toast.makeText(this.activity.context, R.string.error_invalid_param, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this.activity.context, "发送失败", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this.activity.context, "发送失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResp, Throwable e) {
        // Runs for transport errors and non-2xx replies alike, always closing the dialog first.
        this.activity.loadingDialog.dismiss();
        Toast.makeText(this.activity.context, "发送失败", Toast.LENGTH_SHORT).show();
    }
}
