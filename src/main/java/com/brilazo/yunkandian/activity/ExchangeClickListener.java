/*
 * Reloads the balance on the exchange screen whenever the bound view is clicked, by delegating to
 * loadBalance on the activity.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class ExchangeClickListener implements View.OnClickListener{
    final ExchangeActivity exchangeActivity;

    ExchangeClickListener(ExchangeActivity exchangeActivity) {
        this.exchangeActivity = exchangeActivity;
    }

    @Override
    public void onClick(View v) {
        exchangeActivity.loadBalance();
    }
}
