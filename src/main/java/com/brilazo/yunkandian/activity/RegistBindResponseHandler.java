/*
 * HTTP response handler for the registration activity's phone-binding request. A JSON reply with
 * status true records the phone as verified, broadcasts a UI refresh and closes the screen. A
 * reply with status false shows an alert with the server's msg, and failures only log the body.
 */
package com.brilazo.yunkandian.activity;

import android.content.Intent;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.util.BroadcastActions;
import com.brilazo.yunkandian.util.CommonUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class RegistBindResponseHandler extends AsyncHttpResponseHandler{
    RegistBindResponseHandler(final RegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // A null or empty body ends here with no message and no state change.
        if (responseBody != null && responseBody.length > 0) {
            String dat = CommonUtils.bytesToString(responseBody);
            Logger.log(this.activity.tag, "tree this is from respone:" + dat);

            try {
                JSONObject json = new JSONObject(dat);
                // getBoolean and getString throw when status or msg is missing, so such replies
                // are only printed and nothing is shown.
                boolean status = json.getBoolean("status");
                String msg = json.getString("msg");
                if (status) {
                    Toast.makeText(this.activity.context, "\u7ed1\u5b9a\u6210\u529f", Toast.LENGTH_SHORT).show();
                    // Marks the number held in the activity's phone field as verified before other
                    // screens are told to refresh.
                    AccountStore.markMobileVerified(this.activity.context, this.activity.phone);
                    //发送广播,刷新界面
                    Intent intent = new Intent(BroadcastActions.ACTION_RESULT_REFRESH_UI);
                    this.activity.sendBroadcast(intent);
                    this.activity.finish();
                } else {
                    this.activity.showAlert("\u7ed1\u5b9a\u5931\u8d25", msg, true, "\u786e\u5b9a", "\u53d6\u6d88");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (responseBody != null && responseBody.length > 0) {
            String dat = CommonUtils.bytesToString(responseBody);
            Logger.log(this.activity.tag, "tree this is from respone:" + dat);
        }
    }

    final RegistActivity activity;
}
