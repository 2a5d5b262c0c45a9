/*
 * Dialog button listener for the registration screen whose click handler does nothing.
 */
package com.brilazo.yunkandian.activity;

import android.content.DialogInterface;

class RegistEmptyDialogListener implements DialogInterface.OnClickListener{
    RegistEmptyDialogListener(final RegistActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

    final RegistActivity activity;
}
