/*
 * Submits the entered nickname through the activity's submitNickname on every click of the view
 * this listener is attached to.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class MotifyNickNameSaveListener implements View.OnClickListener {
	final MotifyNickNameActivity activity;

	MotifyNickNameSaveListener(MotifyNickNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitNickname();
	}
}
