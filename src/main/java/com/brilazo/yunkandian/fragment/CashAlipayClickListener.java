/*
 * Sends a view click to the Alipay cash fragment's loadStatus, so reloading is handled by the
 * fragment, not by this listener.
 */
package com.brilazo.yunkandian.fragment;

import android.view.View;

class CashAlipayClickListener implements View.OnClickListener {
    final GetCashAlipayOptionFragment fragment;

    CashAlipayClickListener(GetCashAlipayOptionFragment getCashAlipayOptionFragment) {
        this.fragment = getCashAlipayOptionFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.loadStatus();
    }
}
