/*
 * Handles the server response to binding a third-party account in the account screen, and both
 * callbacks close the bind dialog when present. A failure shows the raw body as a toast. On
 * success, a true status marks the account verified and updates the link label. In bind mode it
 * also finishes the activity with RESULT_OK. Only after a true status are the platform's access
 * token and user id written to the oauth preferences.
 */
package com.brilazo.yunkandian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.util.CommonUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class ThirdPartyBindResponseHandler
        extends AsyncHttpResponseHandler {
    final AcountMangerAcitvity activity;
    /**
     * Matched case-insensitively against qq, weibo and weixin when storing credentials. Any other
     * value stores nothing.
     */
    final String platform;
    /**
     * The token and user id are each saved only when non-empty, so an empty value leaves any
     * earlier stored value in place.
     */
    final String accessToken;
    final String userId;

    ThirdPartyBindResponseHandler(AcountMangerAcitvity activity, String platform, String accessToken, String userId) {
        this.activity = activity;
        this.platform = platform;
        this.accessToken = accessToken;
        this.userId = userId;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                          Throwable error) {
        if (activity.bindDialog != null) {
            activity.bindDialog.dismiss();
        }
        // The body is shown as unparsed text. With no body, closing the dialog is the only effect.
        if (responseBody != null && responseBody.length > 0) {
            String json = CommonUtils.bytesToString(responseBody);
            Logger.debug(activity.tag, "robin this is from net :" + json);
            Toast.makeText(activity.context, json,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        if (activity.bindDialog != null) {
            activity.bindDialog.dismiss();
        }
        if (responseBody != null && responseBody.length > 0) {
            String json = CommonUtils.bytesToString(responseBody);
            Logger.debug(activity.tag, "robin this is  repon:"
                    + json);
            // bound stays false on a false status or any JSON error, and the early return then
            // skips credential storage.
            boolean bound = false;
            try {
                JSONObject object = new JSONObject(json);
                boolean isSuccess = object.getBoolean("status");
                // getString throws when msg is missing. That skips the status handling and the
                // credential storage below.
                String msg = object.getString("msg");
                if (isSuccess) {
                    bound = true;
                    AccountStore.markWechatVerified(activity.context);
                    activity.linkStatus.setText("已关联");
                    activity.linkStatus.setSelected(true);
                    // finish runs before the credentials are written, and the code after the try
                    // still runs in this same call.
                    if (activity.bindMode) {
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                } else {
                    Toast.makeText(activity.context, msg + ""
                            , Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
                Logger.debug(activity.tag, "robin this is json e:"
                        + e1.toString());
            }
            if (!bound) {
                return;
            }
            // remember the third-party credentials of the bound platform
            Context ctx = activity.context;
            // Credentials go to the private oauth preferences file, and commit writes them
            // synchronously on the calling thread.
            SharedPreferences shp = ctx.getSharedPreferences("oauth",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = shp.edit();
            if (platform.equalsIgnoreCase("qq")) {
                if (!TextUtils.isEmpty(accessToken))
                    editor.putString("QQaccessToken", accessToken);
                if (!TextUtils.isEmpty(userId))
                    editor.putString("QQremoteUserId", userId);
            } else if (platform.equalsIgnoreCase("weibo")) {
                if (!TextUtils.isEmpty(accessToken))
                    editor.putString("SiNaaccessToken", accessToken);
                if (!TextUtils.isEmpty(userId))
                    editor.putString("SiNaUserId", userId);
            } else if (platform.equalsIgnoreCase("weixin")) {
                if (!TextUtils.isEmpty(accessToken))
                    editor.putString("WeiChatccessToken",
                            accessToken);
                if (!TextUtils.isEmpty(userId))
                    editor.putString("WeiChatUserId", userId);
            }
            // commit runs even when the platform matched no branch and the editor holds no
            // changes.
            editor.commit();

        }
    }

}
