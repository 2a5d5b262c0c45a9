/*
 * Resend-code handler for the other-option fragment. It disables getCodeView, starts the countdown
 * with an immediate message 2 and calls requestCashCode.
 */
package com.brilazo.yunkandian.fragment;

import android.view.View;

class CashOtherResendClickListener implements View.OnClickListener {
    final GetCashOtherOptionFragment fragment;

    CashOtherResendClickListener(GetCashOtherOptionFragment getCashOtherOptionFragment) {
        this.fragment = getCashOtherOptionFragment;
    }

    @Override
    public void onClick(View v) {
        // Disabling before the queued first tick runs stops a double tap from sending two
        // requests.
        this.fragment.getCodeView.setEnabled(false);
        this.fragment.handler.sendEmptyMessage(2);
        this.fragment.requestCashCode();
    }
}
