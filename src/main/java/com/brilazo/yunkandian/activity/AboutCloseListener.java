/*
 * Finishes the AboutActivity passed to the constructor whenever the view it is attached to is
 * clicked.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class AboutCloseListener implements View.OnClickListener{
    final AboutActivity activity;

    AboutCloseListener(AboutActivity activity) {
	this.activity = activity;
    }

    @Override
    public void onClick(View v) {
	activity.finish();
    }
	
}
