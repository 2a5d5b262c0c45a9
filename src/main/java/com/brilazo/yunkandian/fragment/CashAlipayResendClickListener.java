/*
 * Resend-code button handler. It disables the button, starts the countdown with an immediate
 * message 2 and asks the fragment for a new SMS code.
 */
package com.brilazo.yunkandian.fragment;

import android.view.View;

class CashAlipayResendClickListener implements View.OnClickListener {
    final GetCashAlipayOptionFragment fragment;

    CashAlipayResendClickListener(GetCashAlipayOptionFragment getCashAlipayOptionFragment) {
        this.fragment = getCashAlipayOptionFragment;
    }

    @Override
    public void onClick(View v) {
        // Disabling the button right away blocks a second tap before the first queued tick runs.
        this.fragment.tvGetCode.setEnabled(false);
        this.fragment.handler.sendEmptyMessage(2);
        this.fragment.requestCode();
    }
}
