/*
 * Dialog button listener that opens RegistActivity through its start helper, using the fragment's
 * host activity; the dialog itself is not dismissed here.
 */
package com.brilazo.yunkandian.fragment;

import android.content.DialogInterface;

import com.brilazo.yunkandian.activity.RegistActivity;

class GetCashRegistListener implements DialogInterface.OnClickListener {
    final GetCashOtherOptionFragment owner;

    GetCashRegistListener(GetCashOtherOptionFragment owner1) {
        owner = owner1;
    }

    public void onClick(DialogInterface dialog, int which) { RegistActivity.start(owner.getActivity()); }
}
