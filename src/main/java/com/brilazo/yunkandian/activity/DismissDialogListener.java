/*
 * Dialog button handler that only dismisses the dialog it was clicked in; the button index is
 * ignored and nothing else changes.
 */
package com.brilazo.yunkandian.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final SettingActivity activity;

    DismissDialogListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
