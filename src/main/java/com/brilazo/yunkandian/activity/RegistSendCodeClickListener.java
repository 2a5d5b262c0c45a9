/*
 * Starts a verification-code request and a 60-second countdown. It disables the code button,
 * changes the input hint, shows the first count and queues message 1 one second later for the
 * countdown handler.
 */
package com.brilazo.yunkandian.activity;

import android.graphics.Color;
import android.view.View;

import com.brilazo.yunkandian.R;

class RegistSendCodeClickListener implements View.OnClickListener {
    RegistSendCodeClickListener(final RegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity. requestVerify("", false);
        this.activity.codeButton.setEnabled(false);
        this.activity.phoneInput.setHint("\u8f93\u5165\u9a8c\u8bc1\u7801");
        // The handler counts down from this value, so the next number shown is 59.
        this.activity.countdown = 60;
        this.activity.handler.sendEmptyMessageDelayed(1, 1000);
        String format = String.format(this.activity.getString(R.string.user_regist_second), this.activity.countdown);
        this.activity.codeButton.setText(format);
        this.activity.codeButton.setTextColor(Color.parseColor("#bebebe"));
    }

    final RegistActivity activity;
}
