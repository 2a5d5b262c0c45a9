/*
 * Dialog button that opens the registration screen through RegistActivity.start, using the
 * activity that hosts the Alipay cash fragment; the dialog itself is not touched.
 */
package com.brilazo.yunkandian.fragment;

import android.content.DialogInterface;

import com.brilazo.yunkandian.activity.RegistActivity;

class CashAlipayRegisterClickListener implements DialogInterface.OnClickListener {
    final GetCashAlipayOptionFragment fragment;

    CashAlipayRegisterClickListener(GetCashAlipayOptionFragment getCashAlipayOptionFragment) {
        this.fragment = getCashAlipayOptionFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RegistActivity.start(this.fragment.getActivity());
    }
}
