/*
 * Cancel handler for the confirm dialog: it stops the pending countdown tick, marks the dialog's
 * showing flag and closes it.
 */
package com.brilazo.yunkandian.fragment;

import android.content.DialogInterface;

class ConfirmGetDismissClickListener implements DialogInterface.OnClickListener {

    final ConfirmGetFragment fragment;

    ConfirmGetDismissClickListener(ConfirmGetFragment confirmGetFragment) {
        this.fragment = confirmGetFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Removing message 2 breaks the self-reposting countdown loop.
        fragment.handler.removeMessages(2);
        fragment.setShowingFlag(fragment.dialog);
        dialog.dismiss();
    }
}
