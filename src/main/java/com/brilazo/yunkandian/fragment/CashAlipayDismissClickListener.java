/*
 * Dialog button that leaves the verification step. It cancels pending countdown ticks, passes the
 * dialog to setShowingFlag and then dismisses it.
 */
package com.brilazo.yunkandian.fragment;

import android.content.DialogInterface;

class CashAlipayDismissClickListener implements DialogInterface.OnClickListener {
    final GetCashAlipayOptionFragment fragment;

    CashAlipayDismissClickListener(GetCashAlipayOptionFragment getCashAlipayOptionFragment) {
        this.fragment = getCashAlipayOptionFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The countdown stops mid-run and countdown keeps its current value, because only the
        // reset branch sets it back to 60.
        this.fragment.handler.removeMessages(2);
        this.fragment.setShowingFlag(this.fragment.dialog);
        dialog.dismiss();
    }
}
