/*
 * Finishes MineGoupActivity on every click of the view this listener is attached to.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class MineGoupBackListener implements View.OnClickListener {
	final MineGoupActivity activity;

	MineGoupBackListener(MineGoupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
