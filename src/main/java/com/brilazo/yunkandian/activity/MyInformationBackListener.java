/*
 * Finishes MyInformationActivity on every click of the view this listener is attached to.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class MyInformationBackListener implements View.OnClickListener {
	final MyInformationActivity activity;

	MyInformationBackListener(MyInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
