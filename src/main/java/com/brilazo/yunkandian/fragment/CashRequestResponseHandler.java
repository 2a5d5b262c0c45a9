/*
 * Handles the server reply to a withdrawal request made from the confirm dialog, reading a JSON
 * body with status, msg and code fields. On success it opens the progress screen, broadcasts an
 * account refresh, tells the fragment's listener, closes the dialog and resets the resend
 * countdown. Code 40002 instead logs the user out and asks for a new login. Any other refusal only
 * shows the server's msg. It works directly on the fragment's handler, countdown, dialog and
 * listener fields.
 */
package com.brilazo.yunkandian.fragment;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilazo.yunkandian.activity.GetCashProgrssActivity;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.util.CommonUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class CashRequestResponseHandler extends AsyncHttpResponseHandler {

    final ConfirmGetFragment fragment;

    CashRequestResponseHandler(ConfirmGetFragment confirmGetFragment) {
        this.fragment = confirmGetFragment;
    }

    @Override
    public void onFailure(int arg0, Header[] headers, byte[] arg2, Throwable arg3) {
        if (arg2 != null && arg2.length > 0) {
            CommonUtils.bytesToString(arg2);
        }
        // A transport or HTTP error shows the same generic toast whatever the body held.
        Toast.makeText(fragment.context, "提现申请失败", Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
        // An empty or missing body on success gives no feedback at all.
        if (arg2 != null && arg2.length > 0) {
            String json = CommonUtils.bytesToString(arg2);
            try {
                JSONObject object = new JSONObject(json);
                // Each getter throws JSONException when its key is missing, which lands in the
                // catch below with the generic failure toast.
                boolean status = object.getBoolean("status");
                String msg = object.getString("msg");
                int code = object.getInt("code");
                if (status) {
                    Toast.makeText(fragment.context, "" + msg, Toast.LENGTH_SHORT).show();
                    GetCashProgrssActivity.start(fragment.context);
                    AccountStore.sendAccountRefreshBroadcast(fragment.context);
                    fragment.listener.onCashSuccess();
                    // Removing pending message 2 and then setting countdown to -1 means the tick
                    // sent below fails the countdown > 0 test, so ConfirmGetCountdownHandler takes
                    // its else branch, resets the count to 60 and re-enables the resend label.
                    fragment.handler.removeMessages(2);
                    fragment.countdown = -1;// 重置倒计时
                    if (fragment.dialog != null) {
                        // The showing flag is set before dismiss on each dismissal path of this
                        // dialog.
                        fragment.setShowingFlag(fragment.dialog);
                        fragment.dialog.dismiss();
                    }
                    fragment.handler.sendEmptyMessage(2);
                } else if (code == 40002) {
                    Toast.makeText(fragment.context, "请重新登录", Toast.LENGTH_SHORT).show();
                    AccountStore.logout(fragment.context);
                    AccountStore.sendReLoginBroadcast(fragment.context);
                    fragment.listener.onReLogin();
                    if (fragment.dialog != null) {
                        fragment.setShowingFlag(fragment.dialog);
                        fragment.dialog.dismiss();
                    }
                } else {
                    Toast.makeText(fragment.context, "" + msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(fragment.context, "提现申请失败",
                        Toast.LENGTH_SHORT).show();
            }

        }
    }
}
