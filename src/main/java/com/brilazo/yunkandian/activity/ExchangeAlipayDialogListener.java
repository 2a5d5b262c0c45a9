/*
 * Dialog button handler that opens the Alipay binding screen from the exchange activity held by
 * the cash click listener, passing false to AlipaybindActivity.start.
 */
package com.brilazo.yunkandian.activity;

import android.content.DialogInterface;

class ExchangeAlipayDialogListener implements DialogInterface.OnClickListener{
    final ExchangeCashClickListener cashClickListener;

    ExchangeAlipayDialogListener(ExchangeCashClickListener cashClickListener) {
        this.cashClickListener = cashClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AlipaybindActivity.start(cashClickListener.exchangeActivity, false);
    }
}
