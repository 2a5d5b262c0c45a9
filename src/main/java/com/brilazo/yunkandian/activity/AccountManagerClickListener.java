/*
 * Forwards each click to the account manager activity's showMenu, passing along the clicked view.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class AccountManagerClickListener implements View.OnClickListener {
	final AcountMangerAcitvity activity;

	AccountManagerClickListener(AcountMangerAcitvity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showMenu(v);
	}
}
