/*
 * Loads another page of withdrawal progress records by calling loadMore on the activity each time
 * the bound view is clicked.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class GetCashProgressRefreshListener implements View.OnClickListener{
    final GetCashProgrssActivity getCashProgressActivity;

    GetCashProgressRefreshListener(GetCashProgrssActivity getCashProgressActivity) {
        this.getCashProgressActivity = getCashProgressActivity;
    }

    @Override
    public void onClick(View v) {
        getCashProgressActivity.loadMore();
    }
}
