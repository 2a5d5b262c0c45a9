/*
 * Handles the server reply to a withdrawal from the other-option fragment. When status is true, it
 * lowers the shown balance, reports the amount to the calling activity, closes alertDialog, stops
 * the countdown and opens the progress screen. Code 40002 logs the user out and broadcasts a
 * re-login request, and any other reply shows the server's msg. Parse errors and failed requests
 * give a fixed failure toast.
 */
package com.brilazo.yunkandian.fragment;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilazo.yunkandian.activity.GetCashProgrssActivity;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.util.CommonUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class CashOtherWithdrawResponseHandler extends AsyncHttpResponseHandler {
    final GetCashOtherOptionFragment fragment;

    CashOtherWithdrawResponseHandler(GetCashOtherOptionFragment getCashOtherOptionFragment) {
        this.fragment = getCashOtherOptionFragment;
    }

    @Override
    public void onSuccess(int i, Header[] headerArr, byte[] bytes) {
        if (bytes != null && bytes.length > 0) {
            String json = CommonUtils.bytesToString(bytes);
            Logger.log("兑换话费", "tree this is json:" + json);
            try {
                JSONObject jsonObject = new JSONObject(json);
                boolean success = jsonObject.getBoolean("status");
                String msg = jsonObject.getString("msg");
                // code is read before status is checked, so a reply without code fails as a parse
                // error even when status is true.
                int status = jsonObject.getInt("code");
                if (success) {
                    Toast.makeText(this.fragment.activity, "" + msg, Toast.LENGTH_SHORT).show();
                    AccountStore.sendAccountRefreshBroadcast(this.fragment.activity);
                    this.fragment.handler.removeMessages(2);
                    GetCashOtherOptionFragment getCashOtherOptionFragment = this.fragment;
                    // amount is cast to float before it is subtracted. With money 20.0 and amount
                    // 10, the label shows 10.0元, because unlike the Alipay path no amount
                    // formatting is applied.
                    getCashOtherOptionFragment.money = getCashOtherOptionFragment.money - ((float) this.fragment.amount);
                    this.fragment.moneyView.setText(this.fragment.money + "元");
                    Intent data = new Intent();
                    data.putExtra("cash", this.fragment.amount);
                    // -1 is Activity.RESULT_OK, so the caller gets the cash extra as a successful
                    // result.
                    this.fragment.activity.setResult(-1, data);
                    Log.e("兑换话费", "tree set values2");
                    // With countdownSeconds at -1, the tick sent below goes straight to the reset
                    // branch and enables getCodeView again.
                    this.fragment.countdownSeconds = -1;
                    if (this.fragment.alertDialog != null) {
                        this.fragment.setDialogShowing(this.fragment.alertDialog);
                        this.fragment.alertDialog.dismiss();
                    }
                    this.fragment.handler.sendEmptyMessage(2);
                    GetCashProgrssActivity.start(this.fragment.activity);
                    // The activity is finished after the progress screen starts, which closes this
                    // withdrawal screen.
                    this.fragment.activity.finish();
                    return;
                } else if (status == 40002) {
                    Toast.makeText(this.fragment.activity, "请重新登录", Toast.LENGTH_SHORT).show();
                    AccountStore.logout(this.fragment.activity);
                    AccountStore.sendReLoginBroadcast(this.fragment.activity);
                    if (this.fragment.alertDialog != null) {
                        this.fragment.setDialogShowing(this.fragment.alertDialog);
                        this.fragment.alertDialog.dismiss();
                        return;
                    }
                    return;
                } else {
                    Toast.makeText(this.fragment.activity, "" + msg, Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this.fragment.activity, "提现申请失败", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        return;
    }

    @Override
    public void onFailure(int i, Header[] headerArr, byte[] bytes, Throwable e) {
        if (bytes != null && bytes.length > 0) {
            CommonUtils.bytesToString(bytes);
        }
        Toast.makeText(this.fragment.activity, "提现申请失败", Toast.LENGTH_SHORT).show();
    }
}
