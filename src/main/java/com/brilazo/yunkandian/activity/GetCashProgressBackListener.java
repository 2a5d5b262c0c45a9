/*
 * Closes the withdrawal progress activity when the bound view is clicked, by calling finish on the
 * activity given at construction.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class GetCashProgressBackListener implements View.OnClickListener{
    final GetCashProgrssActivity getCashProgressActivity;

    GetCashProgressBackListener(GetCashProgrssActivity getCashProgressActivity) {
        this.getCashProgressActivity = getCashProgressActivity;
    }

    @Override
    public void onClick(View v) {
        getCashProgressActivity.finish();
    }
}
