/*
 * Finishes MotifyNickNameActivity on every click of the view this listener is attached to.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class MotifyNickNameBackListener implements View.OnClickListener {
	final MotifyNickNameActivity activity;

	MotifyNickNameBackListener(MotifyNickNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
