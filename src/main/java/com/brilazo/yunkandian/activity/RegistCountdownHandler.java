/*
 * Runs the verification-code button countdown for the registration activity. Each message 1 lowers
 * countdown and posts itself again one second later until the count reaches zero, then the button
 * is restored. Other message codes are ignored.
 */
package com.brilazo.yunkandian.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.brilazo.yunkandian.R;

class RegistCountdownHandler extends Handler {
    RegistCountdownHandler(final RegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // Example: starting at 60, the first message shows 59. The message that brings the
                // count to 0 re-enables the button instead of posting again.
                this.activity.countdown--;
                if (this.activity.countdown > 0) {
                    this.activity.codeButton.setEnabled(false);
                    String formatr = String.format(this.activity. getString(R.string.user_regist_second),
                            this.activity.countdown);
                    this.activity.codeButton.setText(formatr);
                    this.activity.codeButton.setTextColor(Color.parseColor("#bebebe"));
                    this.activity.handler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    this.activity.codeButton.setTextColor(Color.parseColor("#202020"));
                    this.activity.codeButton.setText(R.string.user_re_ACquire_code);
                    this.activity.codeButton.setEnabled(true);
                    // Removes any further queued tick so the countdown stops here.
                    this.activity.handler.removeMessages(1);
                }
                break;
        }
    }

    final RegistActivity activity;
}
