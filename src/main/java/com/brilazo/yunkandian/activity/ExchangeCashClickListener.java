/*
 * Routes taps on the three withdrawal options of the exchange screen. Each option loads the stored
 * user profile. When the mobile number is not verified, it shows a dialog whose positive button
 * opens registration instead of withdrawing. The first option also needs a bound Alipay account;
 * without one, its dialog leads to Alipay binding. When the checks pass, GetCashActivity starts
 * with the current balance, the option number 1, 2 or 3, and a final argument of 1.
 */
package com.brilazo.yunkandian.activity;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.user.model.UserProfile;

class ExchangeCashClickListener implements View.OnClickListener{
    final ExchangeActivity exchangeActivity;

    ExchangeCashClickListener(ExchangeActivity exchangeActivity) {
        this.exchangeActivity = exchangeActivity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.rl_option_one: {
                //支付宝
                UserProfile userInfo = AccountStore.loadUserInfo(exchangeActivity.context);
                // The profile is loaded on each tap rather than cached, so the checks use whatever
                // AccountStore holds at that moment. Mobile verification is checked before Alipay
                // binding, so an unverified user is sent to registration even if Alipay is bound.
                if (userInfo.mobileVerified) {
                    if (userInfo.alipayBound) {
                        GetCashActivity.start(exchangeActivity, exchangeActivity.balance, 1, 1);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(exchangeActivity.context);
                        builder.setMessage("您需要绑定支付宝才能进行提现操作");
                        // Passing a null listener means the cancel button only dismisses the
                        // dialog.
                        builder.setNegativeButton("取消", null);
                        builder.setPositiveButton("马上绑定", new ExchangeAlipayDialogListener(this));
                        builder.show();
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(exchangeActivity.context);
                    builder.setMessage(R.string.message_mobile_verify);
                    builder.setNegativeButton("取消", null);
                    builder.setPositiveButton("马上绑定", new ExchangeRegistDialogListener(this));
                    builder.show();
                }
                break;
            }

            case R.id.rl_option_two:{
                UserProfile userInfo = AccountStore.loadUserInfo(exchangeActivity.context);
                if (userInfo.mobileVerified) {
                    // Options two and three skip the Alipay check and only require mobile
                    // verification.
                    GetCashActivity.start(exchangeActivity, exchangeActivity.balance, 2, 1);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(exchangeActivity.context);
                    builder.setMessage(R.string.message_mobile_verify);
                    builder.setNegativeButton("取消", null);
                    builder.setPositiveButton("马上绑定", new ExchangeWithdrawRegistListener(this));
                    builder.show();
                }
                break;
            }

            case R.id.rl_option_three:{
                UserProfile userInfo = AccountStore.loadUserInfo(exchangeActivity.context);
                if (userInfo.mobileVerified) {
                    GetCashActivity.start(exchangeActivity, exchangeActivity.balance, 3, 1);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(exchangeActivity.context);
                    builder.setMessage(R.string.message_mobile_verify);
                    builder.setNegativeButton("取消", null);
                    builder.setPositiveButton("马上绑定", new ExchangeTransferRegistListener(this));
                    builder.show();
                }
                break;
            }
            // Clicks from any other view id are ignored.
            default:
                break;
        }
    }
}
