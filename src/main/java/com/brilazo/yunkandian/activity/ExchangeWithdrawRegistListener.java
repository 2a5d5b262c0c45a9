/*
 * Dialog button handler for the second withdrawal option's mobile-verification prompt. It opens
 * registration from the exchange activity held by the cash click listener.
 */
package com.brilazo.yunkandian.activity;

import android.content.DialogInterface;

class ExchangeWithdrawRegistListener implements DialogInterface.OnClickListener{
    final ExchangeCashClickListener cashClickListener;

    ExchangeWithdrawRegistListener(ExchangeCashClickListener cashClickListener) {
        this.cashClickListener = cashClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RegistActivity.start(cashClickListener.exchangeActivity);
    }
}
