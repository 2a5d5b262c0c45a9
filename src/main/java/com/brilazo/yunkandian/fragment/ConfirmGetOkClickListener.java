/*
 * Confirm handler that reads the typed verification code and submits the withdrawal with it, or
 * shows a toast when the field is empty.
 */
package com.brilazo.yunkandian.fragment;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

class ConfirmGetOkClickListener implements DialogInterface.OnClickListener {

    final ConfirmGetFragment fragment;

    ConfirmGetOkClickListener(ConfirmGetFragment confirmGetFragment) {
        this.fragment = confirmGetFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String code = fragment.etCode.getText().toString();
        // Only an empty string is rejected; whitespace-only input is passed on as it is.
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(fragment.context, "验证码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            fragment.submitWithdraw(code);
        }
    }
}
