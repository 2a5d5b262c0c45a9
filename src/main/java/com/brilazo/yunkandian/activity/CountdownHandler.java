/*
 * Runs the resend countdown on the password screen's get-code button by posting message 11 to
 * itself once per second. The countdownSeconds counter is shared with the activity and with
 * SmsCodeResponseHandler.
 */
package com.brilazo.yunkandian.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {
	final MotifyPasswdActivity activity;

	CountdownHandler(MotifyPasswdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 11:
			// Zero or below, including the -1 that is set to cancel the countdown, resets the
			// counter to 60 and re-enables the button.
			if (activity.countdownSeconds <= 0) {
				activity.countdownSeconds = 60;
				activity.getCodeButton.setText("发送验证码");
				activity.getCodeButton.setEnabled(true);
				activity.getCodeButton.setTextColor(Color.parseColor("#bdbdbd"));
			} else {
				activity.getCodeButton.setTextColor(Color.parseColor("#ababab"));
				activity.getCodeButton.setEnabled(false);
				activity.getCodeButton.setText("重新发送(" + activity.countdownSeconds + ")");
				--activity.countdownSeconds;
				// Starting from 60, the button reads 60 down to 1 over successive ticks, and the
				// tick after that resets it.
				activity.handler.sendEmptyMessageDelayed(11, 1000);
			}
			break;

		default:
			break;
		}
	}
}
