/*
 * Handles the server reply to an Alipay bind request started by AlipaybindActivity. On a transport
 * failure it dismisses the progress dialog and shows a retry toast. On a non-empty success body it
 * dismisses the dialog and parses JSON with a boolean "status" and a string "msg". A true status
 * stores the account and token locally, returns RESULT_OK with the _isAlipay extra and closes the
 * screen; a false status shows msg.
 */
package com.brilazo.yunkandian.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.util.CommonUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class AlipayBindResponseHandler extends AsyncHttpResponseHandler {
    final AlipaybindActivity activity;
    /**
     * The values submitted with this request; they are written to AccountStore only after the
     * server answers with status true.
     */
    final String account, token;
    AlipayBindResponseHandler(AlipaybindActivity activity, String account, String token) {
        this.activity = activity;
        this.account = account;
        this.token = token;
    }
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                          Throwable error) {
        if (activity.bindDialog != null) {
            activity.bindDialog.dismiss();
        }
        if (responseBody != null && responseBody.length > 0) {
            CommonUtils.bytesToString(responseBody);
        }
        Toast.makeText(activity.context, "绑定失败,请重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // A null or empty body leaves the dialog open and shows nothing.
        if (responseBody != null && responseBody.length > 0) {
            if (activity.bindDialog != null) {
                activity.bindDialog.dismiss();
            }
            String response = CommonUtils.bytesToString(responseBody);
            Logger.log(activity.tag, "tree this is json:"+response);
            try {
                JSONObject obj = new JSONObject(response);
                // getBoolean and getString throw JSONException when a key is missing, which falls
                // into the catch below and shows the generic retry toast.
                boolean runCode = obj.getBoolean("status");
                String runMsg = obj.getString("msg");
                if (runCode) {
                    AccountStore.saveAlipay(activity.context, account, token);
                    Intent rintent = new Intent();
                    // The extra lets the activity that started this screen tell a successful bind
                    // apart in its result Intent.
                    rintent.putExtra("_isAlipay", true);
                    activity.setResult(Activity.RESULT_OK, rintent);
                    activity.finish();
                } else {
                    Toast.makeText(activity.context, ""+runMsg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(activity.context, "绑定失败,请重试", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
