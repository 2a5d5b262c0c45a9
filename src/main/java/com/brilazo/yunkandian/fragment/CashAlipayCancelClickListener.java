/*
 * Dialog button listener bound to the Alipay cash fragment; its click handler takes no action and
 * only keeps the fragment reference.
 */
package com.brilazo.yunkandian.fragment;

import android.content.DialogInterface;

class CashAlipayCancelClickListener implements DialogInterface.OnClickListener {
    final GetCashAlipayOptionFragment fragment;

    CashAlipayCancelClickListener(GetCashAlipayOptionFragment getCashAlipayOptionFragment) {
        this.fragment = getCashAlipayOptionFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
