/*
 * Handles the reply to a request for an SMS verification code on the phone binding screen. Two
 * cases stop the resend countdown at once by setting the counter to -1 and posting message 11: a
 * transport failure, and a false status with code 30103. That re-enables the send button. A true
 * status only confirms with a toast, while other false statuses show the server msg and leave the
 * countdown running.
 */
package com.brilazo.yunkandian.activity;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.util.CommonUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class BindPhoneSmsResponseHandler extends AsyncHttpResponseHandler {
    final BindPhoneActivity activity;
    final String phone;
    BindPhoneSmsResponseHandler(BindPhoneActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                          Throwable error) {
        if (responseBody != null && responseBody.length > 0) {
            CommonUtils.bytesToString(responseBody);
        }
        Toast.makeText(activity.context, "短信验证码发送失败", Toast.LENGTH_SHORT).show();
        // Pending ticks are removed first so the delayed message cannot decrement again. With the
        // counter at -1, the immediate tick resets the counter to 60 and restores the button.
        activity.countdownSeconds = -1;
        activity.handler.removeMessages(11);
        activity.handler.sendEmptyMessage(11);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        if (responseBody != null && responseBody.length > 0) {
            String response = CommonUtils.bytesToString(responseBody);
            try {
                JSONObject obj = new JSONObject(response);
                boolean runCode = obj.getBoolean("status");
                String runMsg = obj.getString("msg");
                // code is read before status is checked, so a reply without it throws even when
                // status is true, and it lands in the catch with the failure toast.
                int code = obj.getInt("code");
                if (runCode) {
                    Toast.makeText(activity.context, "短信验证码已发送", Toast.LENGTH_SHORT).show();
                } else {
                    Logger.log(activity.logTag, "tree this is run code:"+code +" msg:"+runMsg);
                    Toast.makeText(activity.context, ""+runMsg, Toast.LENGTH_SHORT).show();
                    if (code == 30103) {
                        // Records the submitted number on the activity before stopping the
                        // countdown.
                        activity.boundPhone = phone;
                        activity.countdownSeconds = -1;
                        activity.handler.removeMessages(11);
                        activity.handler.sendEmptyMessage(11);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(activity.context, "短信验证码发送失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
