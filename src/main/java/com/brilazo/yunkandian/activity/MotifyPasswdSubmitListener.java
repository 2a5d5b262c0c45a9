/*
 * Calls the password activity's submit on every click of the view this listener is attached to.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class MotifyPasswdSubmitListener implements View.OnClickListener {
	final MotifyPasswdActivity activity;

	MotifyPasswdSubmitListener(MotifyPasswdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.submit();
	}
}
