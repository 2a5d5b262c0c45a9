/*
 * On each click, opens the cash progress screen through GetCashProgrssActivity.start, using the
 * exchange activity's context field.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class ExchangeCashListener implements View.OnClickListener {
    final ExchangeActivity activity;

    ExchangeCashListener(ExchangeActivity activity) {
	this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
	GetCashProgrssActivity.start(activity.context);
    }

}
