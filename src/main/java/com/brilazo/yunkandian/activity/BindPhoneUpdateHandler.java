/*
 * Handles the reply to the request that binds a phone number. A true status marks the number as
 * verified in local account storage, sets RESULT_OK and closes the screen, while a false status
 * shows the server msg. A transport failure or unparseable JSON shows a generic failure toast, and
 * a null or empty success body is ignored.
 */
package com.brilazo.yunkandian.activity;

import android.app.Activity;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.util.CommonUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class BindPhoneUpdateHandler extends AsyncHttpResponseHandler {
    final BindPhoneActivity activity;
    /**
     * The number submitted with this request; it is saved only after the server confirms with
     * status true.
     */
    final String phone;
    BindPhoneUpdateHandler(BindPhoneActivity activity, String tph) {
        this.activity = activity;
        phone = tph;
    }
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                          Throwable error) {
        if (responseBody != null && responseBody.length > 0) {
            CommonUtils.bytesToString(responseBody);
        }
        Toast.makeText(activity.context, "绑定失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        if (responseBody != null && responseBody.length > 0) {
            String response = CommonUtils.bytesToString(responseBody);
            try {
                JSONObject obj = new JSONObject(response);
                boolean runCode = obj.getBoolean("status");
                String runMsg = obj.getString("msg");
                if (runCode) {
                    Toast.makeText(activity.context, "修改成功", Toast.LENGTH_SHORT).show();
                    // Storage is updated before setResult and finish, so the number is already
                    // saved when the result is delivered.
                    AccountStore.markMobileVerified(activity.context, phone);
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    Toast.makeText(activity.context, ""+runMsg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(activity.context, "绑定失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
