/*
 * Confirm button of the verification dialog. It reads the code typed into etCode and passes it to
 * submitWithdraw, or shows an empty-code toast when the field is empty.
 */
package com.brilazo.yunkandian.fragment;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

class CashAlipayVerifyClickListener implements DialogInterface.OnClickListener {
    final GetCashAlipayOptionFragment fragment;

    CashAlipayVerifyClickListener(GetCashAlipayOptionFragment getCashAlipayOptionFragment) {
        this.fragment = getCashAlipayOptionFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String code = this.fragment.etCode.getText().toString();
        // TextUtils.isEmpty only rejects an empty field, so a code made only of spaces still
        // reaches submitWithdraw.
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this.fragment.context, "验证码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            this.fragment.submitWithdraw(code);
        }
    }
}
