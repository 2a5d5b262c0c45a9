/*
 * Handles the reply to the SMS verification-code request. When the JSON status is true, it shows a
 * sent toast and a masked phone hint in the dialog. A false status shows the server's msg. An HTTP
 * error or an unparsable body shows a generic failure toast.
 */
package com.brilazo.yunkandian.fragment;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.util.CommonUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class ConfirmGetSmsResponseHandler extends AsyncHttpResponseHandler {

    final ConfirmGetFragment fragment;

    ConfirmGetSmsResponseHandler(ConfirmGetFragment confirmGetFragment) {
        this.fragment = confirmGetFragment;
    }

    @Override
    public void onFailure(int arg0, Header[] headers, byte[] arg2, Throwable arg3) {
        if (arg2 != null && arg2.length > 0) {
            CommonUtils.bytesToString(arg2);
        }
        Toast.makeText(fragment.context, "短信验证码发送失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
        // As with the withdrawal reply, an empty success body shows nothing.
        if (arg2 != null && arg2.length > 0) {
            String json = CommonUtils.bytesToString(arg2);
            Logger.debug(fragment.tag, "tree this is json:" + json);
            try {
                JSONObject object = new JSONObject(json);
                boolean status = object.getBoolean("status");
                // msg is read before status is checked, so a reply without msg falls into the
                // catch even when status is true.
                String msg = object.getString("msg");
                if (status) {
                    Toast.makeText(fragment.context, "短信验证码已发送",
                            Toast.LENGTH_SHORT).show();
                    if (fragment.tvHint != null) {
                        String phone = fragment.userProfile.mobile;
                        // Keeps characters 0 to 2 and 8 to 10 with five asterisks between them, so
                        // 12345678901 becomes 123*****901. It relies on the mobile string having
                        // at least eleven characters.
                        String hint = phone.substring(0,3)+"*****"+phone.substring(8,11);
                        fragment.tvHint.setText("验证码已发送到:"+hint);
                    }
                } else {
                    Toast.makeText(fragment.context, "" + msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(fragment.context, "短信验证码发送失败",
                        Toast.LENGTH_SHORT).show();
            }

        }
    }
}
