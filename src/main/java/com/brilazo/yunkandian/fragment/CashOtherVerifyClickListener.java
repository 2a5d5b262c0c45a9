/*
 * Confirm button of the other-option verification dialog. It passes the text in codeInput to
 * submitWithdraw, or shows an empty-code toast when the field is empty.
 */
package com.brilazo.yunkandian.fragment;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

class CashOtherVerifyClickListener implements DialogInterface.OnClickListener {
    final GetCashOtherOptionFragment fragment;

    CashOtherVerifyClickListener(GetCashOtherOptionFragment getCashOtherOptionFragment) {
        this.fragment = getCashOtherOptionFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String code = this.fragment.codeInput.getText().toString();
        // Only an empty field is rejected; whitespace-only input still goes to submitWithdraw.
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this.fragment.activity, "验证码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            this.fragment.submitWithdraw(code);
        }
    }
}
