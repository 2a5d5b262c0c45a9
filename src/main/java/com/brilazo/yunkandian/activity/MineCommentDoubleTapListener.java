/*
 * Treats two clicks within 500 ms as a double tap, which makes the activity's fragment reload its
 * data.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class MineCommentDoubleTapListener implements View.OnClickListener {
	final MineCommentActivity activity;

	MineCommentDoubleTapListener(MineCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		long now = System.currentTimeMillis();
		// The timestamp is not updated on a double tap, so a third quick click within 500 ms of
		// the first also refreshes.
		if ((now - activity.elapsedTime) < 500) {
			if (null != activity.fragment) {
				activity.fragment.onRefreshData();
			}
		} else {
			activity.elapsedTime = now;
		}
	}
}
