/*
 * Drives the one-second resend countdown on the confirm dialog. Each message 2 shows the seconds
 * left, decrements fragment.countdown and reposts itself a second later, until the count reaches
 * zero. At zero it restores the resend label and enables it. Other message codes are ignored.
 */
package com.brilazo.yunkandian.fragment;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

/**
 * 倒计时
 */
class ConfirmGetCountdownHandler extends Handler {

    final ConfirmGetFragment fragment;

    ConfirmGetCountdownHandler(ConfirmGetFragment confirmGetFragment) {
        this.fragment = confirmGetFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2:
                // If the label view is gone, the tick is dropped and the chain stops without
                // reposting.
                if (fragment.tvResend != null) {
                    // Example: countdown 3 shows (3), (2) and (1) one second apart, and the fourth
                    // tick sees 0 and resets.
                    if (fragment.countdown > 0) {
                        fragment.tvResend.setText("重新发送(" + fragment.countdown + ")");
                        fragment.countdown--;
                        fragment.tvResend.setEnabled(false);
                        fragment.tvResend.setTextColor(Color.parseColor("#ababab"));
                        fragment.handler
                                .sendEmptyMessageDelayed(
                                        2,
                                        1000);
                    } else {
                        // Resetting to 60 here means the next countdown starts again from 60.
                        fragment.countdown = 60;
                        fragment.tvResend.setTextColor(Color.parseColor("#6a6a6a"));
                        fragment.tvResend.setText("重新发送");
                        fragment.tvResend.setEnabled(true);
                    }
                }
                break;
        }
    }
}
