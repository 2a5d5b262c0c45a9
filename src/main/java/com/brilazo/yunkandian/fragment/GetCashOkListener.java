/*
 * Confirm-button listener for the cash dialog: it removes pending what=2 messages from the
 * fragment's handler, passes the alert dialog to setDialogShowing, then dismisses the dialog.
 */
package com.brilazo.yunkandian.fragment;

import android.content.DialogInterface;

class GetCashOkListener implements DialogInterface.OnClickListener {
    final GetCashOtherOptionFragment owner;

    GetCashOkListener(GetCashOtherOptionFragment owner1) {
        owner = owner1;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.handler.removeMessages(2);
        owner.setDialogShowing(owner.alertDialog);
        dialog.dismiss();
    }
}
