/*
 * Opens the launch screen's ad link in WebViewActivity when the splash image is tapped, then
 * closes the launch activity with a left-push transition.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

import com.brilazo.yunkandian.R;

class LunchAdClickListener implements View.OnClickListener {
	final LunchAdResponseHandler owner;
	final String url, title;

	LunchAdClickListener(LunchAdResponseHandler owner, String url, String title) {
		this.owner = owner;
		this.url = url;
		this.title = title;
	}

	@Override
	public void onClick(View v) {
		// Cancels the launch handler's pending message 1 before leaving the screen.
		owner.activity.handler.removeMessages(1);
		WebViewActivity.startWithLunch(owner.activity.context, url, title, true);
		owner.activity.overridePendingTransition(R.anim.act_push_left_in_anim, R.anim.act_push_left_out_anim);
		owner.activity.finish();
	}
}
