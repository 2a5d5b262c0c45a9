/*
 * Handles the server reply to an Alipay withdrawal. When status is true, it lowers the fragment's
 * balance and limit, reports the paid amount to the calling activity, closes the verification
 * dialog, stops the countdown and opens the progress screen. Code 40002 logs the user out and
 * broadcasts a re-login request, and any other reply shows the server's msg. Parse errors and
 * failed requests show a fixed failure toast.
 */
package com.brilazo.yunkandian.fragment;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilazo.yunkandian.activity.GetCashProgrssActivity;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.util.CommonUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class CashAlipayWithdrawResponseHandler extends AsyncHttpResponseHandler {
    final GetCashAlipayOptionFragment fragment;

    CashAlipayWithdrawResponseHandler(GetCashAlipayOptionFragment getCashAlipayOptionFragment) {
        this.fragment = getCashAlipayOptionFragment;
    }

    @Override
    public void onSuccess(int i, Header[] headerArr, byte[] bytes) {
        if (bytes != null && bytes.length > 0) {
            String json = CommonUtils.bytesToString(bytes);
            Logger.log(this.fragment.tag, "tree this is json:" + json);
            try {
                JSONObject jsonObject = new JSONObject(json);
                boolean success = jsonObject.getBoolean("status");
                String msg = jsonObject.getString("msg");
                // code is read before status is checked, so a reply without it ends in the
                // parse-error toast even when status is true.
                int status = jsonObject.getInt("code");
                if (success) {
                    Toast.makeText(this.fragment.context, "" + msg, Toast.LENGTH_SHORT).show();
                    AccountStore.sendAccountRefreshBroadcast(this.fragment.context);
                    this.fragment.handler.removeMessages(2);
                    // The paid amount is saved before currentNum is overwritten below, so the
                    // result intent carries the value just withdrawn.
                    int cash = this.fragment.currentNum;
                    // With amount 150.0, maxNum 100 and currentNum 50, these steps leave amount
                    // 100.0, maxNum 50 and currentNum 50, so the selector restarts at the new
                    // maximum.
                    this.fragment.amount = this.fragment.amount - ((double) this.fragment.currentNum);
                    this.fragment.maxNum = this.fragment.maxNum - this.fragment.currentNum;
                    this.fragment.tvAmount.setText(CommonUtils.formatAmount((float) this.fragment.amount) + "元");
                    this.fragment.currentNum = this.fragment.maxNum;
                    Intent data = new Intent();
                    data.putExtra("cash", cash);
                    ((Activity) this.fragment.context).setResult(-1, data);
                    // updateAddSub is called only after currentNum and maxNum hold their new
                    // values.
                    this.fragment.updateAddSub();
                    // With countdown at -1, the tick sent below takes the reset branch at once,
                    // which enables the code button again and sets the count back to 60.
                    this.fragment.countdown = -1;
                    if (this.fragment.dialog != null) {
                        this.fragment.setShowingFlag(this.fragment.dialog);
                        this.fragment.dialog.dismiss();
                    }
                    this.fragment.handler.sendEmptyMessage(2);
                    GetCashProgrssActivity.start(this.fragment.context);
                    // The hosting activity is finished right after the progress screen is started,
                    // which ends this withdrawal flow.
                    this.fragment.activity.finish();
                    return;
                } else if (status == 40002) {
                    Toast.makeText(this.fragment.context, "请重新登录", Toast.LENGTH_SHORT).show();
                    AccountStore.logout(this.fragment.context);
                    AccountStore.sendReLoginBroadcast(this.fragment.context);
                    if (this.fragment.dialog != null) {
                        this.fragment.setShowingFlag(this.fragment.dialog);
                        this.fragment.dialog.dismiss();
                        return;
                    }
                    return;
                } else {
                    Toast.makeText(this.fragment.context, "" + msg, Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this.fragment.context, "提现申请失败", Toast.LENGTH_SHORT).show();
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
        Toast.makeText(this.fragment.context, "提现申请失败", Toast.LENGTH_SHORT).show();
    }
}
