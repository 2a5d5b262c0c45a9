/*
 * Handles the reply to the other-option fragment's SMS code request. A non-empty body is parsed as
 * JSON carrying status and msg. When status is true, a toast confirms the send and tipView shows
 * the masked mobile number from the stored user profile; otherwise the server's msg is shown as a
 * toast. Malformed JSON and failed requests end in a send-failed toast.
 */
package com.brilazo.yunkandian.fragment;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.user.model.UserProfile;
import com.brilazo.yunkandian.util.CommonUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class CashOtherSmsResponseHandler extends AsyncHttpResponseHandler {
    final GetCashOtherOptionFragment fragment;

    CashOtherSmsResponseHandler(GetCashOtherOptionFragment getCashOtherOptionFragment) {
        this.fragment = getCashOtherOptionFragment;
    }

    @Override
    public void onSuccess(int i, Header[] headerArr, byte[] bytes) {
        if (bytes != null && bytes.length > 0) {
            String json = CommonUtils.bytesToString(bytes);
            // The profile is loaded from AccountStore on every non-empty reply, and only its
            // mobile field is used.
            UserProfile userInfo = AccountStore.loadUserInfo(this.fragment.activity);
            Logger.log("兑换话费", "tree this is json:" + json);
            try {
                JSONObject jsonObject = new JSONObject(json);
                // A missing status or msg throws JSONException, which is caught below and shown as
                // a send failure.
                boolean result = jsonObject.getBoolean("status");
                String msg = jsonObject.getString("msg");
                if (result) {
                    Toast.makeText(this.fragment.activity, "短信验证码已发送", Toast.LENGTH_SHORT).show();
                    if (this.fragment.tipView != null) {
                        // mask the middle digits of the phone number
                        String s = userInfo.mobile;
                        // An 11-digit mobile such as 13912345678 is shown as 139*****678. The
                        // value needs at least 11 characters for substring(8, 11) to succeed.
                        msg = s.substring(0, 3) + "*****" + s.substring(8, 11);
                        this.fragment.tipView.setText("验证码已发送到:" + msg);
                        return;
                    }
                    return;
                }
                // When status is false, the server's msg is shown as it is.
                Toast.makeText(this.fragment.activity, "" + msg, Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this.fragment.activity, "短信验证码发送失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure(int i, Header[] headerArr, byte[] bytes, Throwable e) {
        if (bytes != null && bytes.length > 0) {
            CommonUtils.bytesToString(bytes);
        }
        Toast.makeText(this.fragment.activity, "短信验证码发送失败", Toast.LENGTH_SHORT).show();
    }
}
