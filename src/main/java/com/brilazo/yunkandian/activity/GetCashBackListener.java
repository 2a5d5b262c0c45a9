/*
 * Finishes the cash withdrawal activity when the bound view is clicked, serving as its back
 * control.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class GetCashBackListener implements View.OnClickListener{
    final GetCashActivity getCashActivity;

    GetCashBackListener(GetCashActivity getCashActivity) {
        this.getCashActivity = getCashActivity;
    }

    @Override
    public void onClick(View v) {
        getCashActivity.finish();
    }
}
