/*
 * Finishes MineCommentActivity on every click of the view this listener is attached to.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class MineCommentBackListener implements View.OnClickListener {
	final MineCommentActivity activity;

	MineCommentBackListener(MineCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
