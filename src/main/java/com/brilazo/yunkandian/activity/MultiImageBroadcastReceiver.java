/*
 * Broadcast receiver bound to the image selector activity.
 */
package com.brilazo.yunkandian.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MultiImageBroadcastReceiver extends BroadcastReceiver {
	final MultiImageSelectorActivity activity;

	MultiImageBroadcastReceiver(MultiImageSelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A null intent is ignored.
		if (intent == null) {
			return;
		}

		intent.getAction();
	}
}
