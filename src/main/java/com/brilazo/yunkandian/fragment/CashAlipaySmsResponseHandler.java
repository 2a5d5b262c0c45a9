/*
 * Handles the reply to an SMS code request in the Alipay flow. A non-empty body is parsed as JSON
 * carrying status and msg. When status is true, a toast confirms the send and tvCodeHint shows the
 * user's masked mobile number; otherwise the server's msg is shown as a toast. Malformed JSON and
 * failed requests both end in a send-failed toast.
 */
package com.brilazo.yunkandian.fragment;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.util.CommonUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class CashAlipaySmsResponseHandler extends AsyncHttpResponseHandler {
    final GetCashAlipayOptionFragment fragment;

    CashAlipaySmsResponseHandler(GetCashAlipayOptionFragment getCashAlipayOptionFragment) {
        this.fragment = getCashAlipayOptionFragment;
    }

    @Override
    public void onSuccess(int i, Header[] headerArr, byte[] bytes) {
        // A null or empty success body produces no toast at all.
        if (bytes != null && bytes.length > 0) {
            String json = CommonUtils.bytesToString(bytes);
            Logger.log(this.fragment.tag, "tree this is json:" + json);
            try {
                JSONObject jsonObject = new JSONObject(json);
                // getBoolean and getString throw JSONException when status or msg is missing,
                // which leads to the send-failed toast below.
                boolean result = jsonObject.getBoolean("status");
                String msg = jsonObject.getString("msg");
                if (result) {
                    Toast.makeText(this.fragment.context, "短信验证码已发送", Toast.LENGTH_SHORT).show();
                    if (this.fragment.tvCodeHint != null) {
                        // mask the middle digits of the phone number
                        String s = this.fragment.userProfile.mobile;
                        // msg is reused here for the masked number. An 11-digit number such as
                        // 13912345678 becomes 139*****678, keeping characters 0 to 2 and 8 to 10.
                        // The mobile value must have at least 11 characters for both substring
                        // calls to succeed.
                        msg = s.substring(0, 3) + "*****" + s.substring(8, 11);
                        this.fragment.tvCodeHint.setText("验证码已发送到:" + msg);
                        return;
                    }
                    return;
                }
                Toast.makeText(this.fragment.context, "" + msg, Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this.fragment.context, "短信验证码发送失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure(int i, Header[] headerArr, byte[] bytes, Throwable e) {
        if (bytes != null && bytes.length > 0) {
            CommonUtils.bytesToString(bytes);
        }
        Toast.makeText(this.fragment.context, "短信验证码发送失败", Toast.LENGTH_SHORT).show();
    }
}
