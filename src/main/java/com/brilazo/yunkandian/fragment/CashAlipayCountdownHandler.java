/*
 * Runs a once-per-second resend countdown on the Alipay fragment's code button. Each message 2
 * shows the seconds left, keeps the button disabled and posts the next tick one second later. When
 * the count reaches zero, the button is enabled again and the count returns to 60.
 */
package com.brilazo.yunkandian.fragment;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

class CashAlipayCountdownHandler extends Handler {
    final GetCashAlipayOptionFragment fragment;

    CashAlipayCountdownHandler(GetCashAlipayOptionFragment getCashAlipayOptionFragment) {
        this.fragment = getCashAlipayOptionFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // one tick of the resend countdown
            case 2:
                // A tick that arrives after tvGetCode is gone is dropped, and no further tick is
                // posted, which ends the chain.
                if (this.fragment.tvGetCode != null) {
                    if (this.fragment.countdown > 0) {
                        this.fragment.tvGetCode.setText("重新发送(" + this.fragment.countdown + ")");
                        this.fragment.countdown--;
                        this.fragment.tvGetCode.setEnabled(false);
                        this.fragment.tvGetCode.setTextColor(Color.parseColor("#ababab"));
                        this.fragment.handler.sendEmptyMessageDelayed(2, 1000);
                        return;
                    }
                    // Starting at 60, the label counts from 重新发送(60) down to 重新发送(1), and the 61st
                    // tick lands here. A count set to -1 elsewhere also lands here at once, which
                    // restores the button immediately.
                    this.fragment.countdown = 60;
                    this.fragment.handler.removeMessages(2);
                    this.fragment.tvGetCode.setTextColor(Color.parseColor("#6a6a6a"));
                    this.fragment.tvGetCode.setText("重新发送");
                    this.fragment.tvGetCode.setEnabled(true);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
