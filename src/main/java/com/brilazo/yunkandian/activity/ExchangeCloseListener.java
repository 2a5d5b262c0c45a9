/*
 * Finishes the ExchangeActivity passed to the constructor whenever the view it is attached to is
 * clicked.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class ExchangeCloseListener implements View.OnClickListener {
    final ExchangeActivity activity;

    ExchangeCloseListener(ExchangeActivity activity) {
	this.activity = activity;
    }

    @Override
    public void onClick(View v) {
	activity.finish();
    }
}
