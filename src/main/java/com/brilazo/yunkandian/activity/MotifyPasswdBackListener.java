/*
 * Finishes MotifyPasswdActivity on every click of the view this listener is attached to.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class MotifyPasswdBackListener implements View.OnClickListener {
	final MotifyPasswdActivity activity;

	MotifyPasswdBackListener(MotifyPasswdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
