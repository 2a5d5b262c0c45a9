/*
 * Dialog key listener that handles only the back key: it passes the fragment's alert dialog to
 * setDialogShowing, dismisses the dialog and consumes the event.
 */
package com.brilazo.yunkandian.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

class GetCashKeyListener implements DialogInterface.OnKeyListener {
    final GetCashOtherOptionFragment owner;

    GetCashKeyListener(GetCashOtherOptionFragment owner1) {
        owner = owner1;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            owner.setDialogShowing(owner.alertDialog);
            dialog.dismiss();
            return true;
        }
        // Returning false for every other key leaves it to the dialog's normal handling.
        return false;
    }
}
