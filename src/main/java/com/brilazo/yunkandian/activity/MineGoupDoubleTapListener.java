/*
 * Treats two clicks within 500 ms as a double tap and asks the fragment on the ViewPager's current
 * page to reload its data.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

import com.brilazo.yunkandian.fragment.BaseFragment;

class MineGoupDoubleTapListener implements View.OnClickListener {
	final MineGoupActivity activity;

	MineGoupDoubleTapListener(MineGoupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		long now = System.currentTimeMillis();
		if ((now - activity.lastTime) < 500) {
			BaseFragment fragment = activity.adapter.getFragment(activity.viewPager.getCurrentItem());
			// A null fragment returned by the adapter is skipped.
			if (null != fragment) {
				fragment.onRefreshData();
			}
		} else {
			// Only a slow click records the time, so a double tap keeps the first click as its
			// reference point.
			activity.lastTime = now;
		}
	}
}
