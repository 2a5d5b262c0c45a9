/*
 * Finishes MultiImageSelectorActivity on every click of the view this listener is attached to.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class MultiImageBackListener implements View.OnClickListener {
	final MultiImageSelectorActivity activity;

	MultiImageBackListener(MultiImageSelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
