/*
 * Runs the once-per-second resend countdown on the other-option fragment's getCodeView. Each
 * message 2 shows the seconds left, keeps the view disabled and posts the next tick one second
 * later. At zero, the chain is cleared, countdownSeconds returns to 60 and the view is enabled
 * again.
 */
package com.brilazo.yunkandian.fragment;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

class CashOtherCountdownHandler extends Handler {
    final GetCashOtherOptionFragment fragment;

    CashOtherCountdownHandler(GetCashOtherOptionFragment getCashOtherOptionFragment) {
        this.fragment = getCashOtherOptionFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // one tick of the resend countdown
            case 2:
                // If getCodeView is null, the tick is dropped and nothing more is posted, which
                // ends the countdown chain.
                if (this.fragment.getCodeView != null) {
                    if (this.fragment.countdownSeconds > 0) {
                        this.fragment.getCodeView.setText("重新发送(" + this.fragment.countdownSeconds + ")");
                        this.fragment.countdownSeconds--;
                        this.fragment.getCodeView.setEnabled(false);
                        this.fragment.getCodeView.setTextColor(Color.parseColor("#ababab"));
                        this.fragment.handler.sendEmptyMessageDelayed(2, 1000);
                        return;
                    }
                    // From 60, ticks display 重新发送(60) through 重新发送(1), and the 61st tick lands
                    // here. A count of -1 also lands here at once.
                    this.fragment.handler.removeMessages(2);
                    this.fragment.countdownSeconds = 60;
                    this.fragment.getCodeView.setTextColor(Color.parseColor("#6a6a6a"));
                    this.fragment.getCodeView.setText("重新发送");
                    this.fragment.getCodeView.setEnabled(true);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
