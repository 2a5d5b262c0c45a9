/*
 * Submit handler for the registration screen. Before a countdown starts it validates the input.
 * During a countdown it reads the code field and sends it to requestCode when type is 2, or to
 * requestVerify with flag true otherwise.
 */
package com.brilazo.yunkandian.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

class RegistSubmitClickListener implements View.OnClickListener {
    RegistSubmitClickListener(final RegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!this.activity.countingDown) {
            this.activity. validateInput();
        } else {
            String phoneVar = this.activity.phoneInput.getText().toString();
            if (this.activity.type == 2) {
                // An empty code shows the same toast in both branches and sends nothing.
                if (TextUtils.isEmpty(phoneVar)) {
                    Toast.makeText(this.activity.context, "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801", Toast.LENGTH_SHORT).show();
                } else {
                    this.activity.requestCode(phoneVar);
                }
            } else {
                if (TextUtils.isEmpty(phoneVar)) {
                    Toast.makeText(this.activity.context, "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801", Toast.LENGTH_SHORT).show();
                } else {
                    this.activity.requestVerify(phoneVar, true);
                }
            }
        }
    }

    final RegistActivity activity;
}
