/*
 * Starts the activity's decodeImageAsync on every click of the view this listener is attached to.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class MyCropConfirmListener implements View.OnClickListener {
	final MyCropImageActivity activity;

	MyCropConfirmListener(MyCropImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.decodeImageAsync();
	}
}
