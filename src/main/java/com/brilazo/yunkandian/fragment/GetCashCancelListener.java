/*
 * Dialog button listener that keeps its cash fragment but does nothing when clicked.
 */
package com.brilazo.yunkandian.fragment;

import android.content.DialogInterface;

class GetCashCancelListener implements DialogInterface.OnClickListener {
    final GetCashOtherOptionFragment owner;

    GetCashCancelListener(GetCashOtherOptionFragment owner1) {
        owner = owner1;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
