package com.brilazo.yunkandian.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 is the end of the splash delay: it opens the main screen, unless an update dialog has
 * been shown meanwhile, whose buttons then decide.
 */
class LunchHandler extends Handler {
	final LunchActivity activity;

	LunchHandler(LunchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1 && !activity.initialized) {
			activity.goToMain();
		}
	}
}
