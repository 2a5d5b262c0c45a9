/*
 * Click handler that checks connectivity first: when offline it shows the short network-error
 * toast and stops. When online it asks the owning confirm fragment to request a code, then shows
 * the code dialog.
 */
package com.brilazo.yunkandian.fragment;

import android.view.View;
import android.widget.Toast;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.ctrl.ServerApi;

class ConfirmClickListener implements View.OnClickListener {
    final ConfirmGetFragment fragment;

    ConfirmClickListener(ConfirmGetFragment fragment1) {
        fragment = fragment1;
    }

    public void onClick(View v) {
        if (!ServerApi.isNetworkAvailable(fragment.context)) {
            Toast.makeText(fragment.context, R.string.net_error, Toast.LENGTH_SHORT)
                    .show();
            return;
        } else {
            fragment.requestCode();
            fragment.showCodeDialog();
        }
    }
}
