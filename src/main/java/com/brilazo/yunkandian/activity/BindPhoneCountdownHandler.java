/*
 * Drives the resend countdown on the phone binding screen. Each message 11 shows the remaining
 * seconds on the send button, decrements the counter and reposts itself one second later.
 */
package com.brilazo.yunkandian.activity;

import android.os.Handler;
import android.os.Message;

class BindPhoneCountdownHandler extends Handler {
    final BindPhoneActivity activity;
    BindPhoneCountdownHandler(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 11:
                // A counter at or below zero ends the loop, resets it to 60 for the next send and
                // restores the button. Starting from 60, the labels run 60 down to 1, and the next
                // tick resets.
                if (activity.countdownSeconds <= 0) {
                    activity.countdownSeconds = 60;
                    activity.sendCodeView.setEnabled(true);
                    activity.sendCodeView.setText("获取验证码");
                    return;
                }
                activity.sendCodeView.setEnabled(false);
                activity.sendCodeView.setText("重新发送("+activity.countdownSeconds+")");
                activity.countdownSeconds--;
                activity.handler.sendEmptyMessageDelayed(11, 1000);

                break;
        }
    }
}
