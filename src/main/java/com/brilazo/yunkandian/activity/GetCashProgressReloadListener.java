/*
 * Retries loading withdrawal progress when the error view is tapped while it is in state 4, 1 or
 * 2.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class GetCashProgressReloadListener implements View.OnClickListener{
    final GetCashProgrssActivity getCashProgressActivity;

    GetCashProgressReloadListener(GetCashProgrssActivity getCashProgressActivity) {
        this.getCashProgressActivity = getCashProgressActivity;
    }

    @Override
    public void onClick(View v) {
        if (getCashProgressActivity.errorView.getState() == 4
                || getCashProgressActivity.errorView.getState() == 4
                || getCashProgressActivity.errorView.getState() == 1
                || getCashProgressActivity.errorView.getState() == 2) {
            //正在请求
            if (getCashProgressActivity.loading) {
                // While a request is running the tap is dropped, so repeated taps do not start
                // parallel loads.
                return;
            }
            getCashProgressActivity.loadMore();
        }
    }
}
