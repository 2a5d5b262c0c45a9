/*
 * Finishes MyCropImageActivity on every click of the view this listener is attached to.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class MyCropBackListener implements View.OnClickListener {
	final MyCropImageActivity activity;

	MyCropBackListener(MyCropImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
