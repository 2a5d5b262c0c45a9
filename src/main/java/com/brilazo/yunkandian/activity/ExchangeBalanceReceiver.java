/*
 * Keeps the exchange screen in step with app-wide broadcasts. A money-change action deducts the
 * sent amount from the shown balance. Logout and login-success actions call onLoadFinish and
 * onLoadStart on the activity.
 */
package com.brilazo.yunkandian.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.util.BroadcastActions;
import com.brilazo.yunkandian.util.CommonUtils;

class ExchangeBalanceReceiver extends BroadcastReceiver{
    final ExchangeActivity exchangeActivity;

    ExchangeBalanceReceiver(ExchangeActivity exchangeActivity) {
        this.exchangeActivity = exchangeActivity;
    }

    @Override public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if (BroadcastActions.ACTION_CHANGE_MONEY.equals(intent.getAction())) {
                // A missing _cash extra defaults to 0, so the balance stays the same. For example,
                // a balance of 20 and a _cash of 5 leave 15 on screen.
                int cash = intent.getIntExtra("_cash", 0);
                exchangeActivity.balance -= cash;
                exchangeActivity.balanceText.setText(CommonUtils.formatAmount((float)exchangeActivity.balance)+"元");
            } else {
                if (AccountStore.logoutAction.equals(intent.getAction())) {
                    exchangeActivity.onLoadFinish();
                } else if (AccountStore.loginSuccessAction.equals(intent.getAction())) {
                    exchangeActivity.onLoadStart();
                }
            }
        }
    }
}
