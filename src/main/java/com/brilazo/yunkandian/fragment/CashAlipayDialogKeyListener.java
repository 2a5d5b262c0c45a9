/*
 * Key listener for the Alipay verification dialog. The back key passes the dialog to
 * setShowingFlag, dismisses it and consumes the event.
 */
package com.brilazo.yunkandian.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

class CashAlipayDialogKeyListener implements DialogInterface.OnKeyListener {
    final GetCashAlipayOptionFragment fragment;

    CashAlipayDialogKeyListener(GetCashAlipayOptionFragment getCashAlipayOptionFragment) {
        this.fragment = getCashAlipayOptionFragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // 4 is the back key
        if (keyCode != 4) {
            // Returning false leaves every other key to the dialog's default handling.
            return false;
        }
        this.fragment.setShowingFlag(this.fragment.dialog);
        dialog.dismiss();
        return true;
    }
}
