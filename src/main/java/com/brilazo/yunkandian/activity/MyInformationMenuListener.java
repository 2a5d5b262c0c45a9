/*
 * Forwards each click to MyInformationActivity's showMenu, passing along the clicked view.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class MyInformationMenuListener implements View.OnClickListener {
	final MyInformationActivity activity;

	MyInformationMenuListener(MyInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showMenu(v);
	}
}
