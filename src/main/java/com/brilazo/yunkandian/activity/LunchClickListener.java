/*
 * Calls goToMain on the launch activity when the bound view is clicked.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class LunchClickListener implements View.OnClickListener{
    final LunchActivity lunchActivity;

    LunchClickListener(LunchActivity lunchActivity) {
        this.lunchActivity = lunchActivity;
    }

    @Override
    public void onClick(View v) {
        lunchActivity.goToMain();
    }
}
