/*
 * Turns the activity's gesture handling on only while the first ViewPager page is selected, and
 * logs each selection. Scroll callbacks are ignored.
 */
package com.brilazo.yunkandian.activity;

import android.support.v4.view.ViewPager;
import android.util.Log;

class MineGoupPageChangeListener implements ViewPager.OnPageChangeListener {
	final MineGoupActivity activity;

	MineGoupPageChangeListener(MineGoupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		Log.i(getClass().getName(), "tree page select:" + position);
		// Any page other than index 0 disables gestures.
		activity.setGestureEnabled((position == 0));
	}
}
