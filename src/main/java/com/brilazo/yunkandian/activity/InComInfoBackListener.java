/*
 * Finishes the income info activity when the bound view is clicked, acting as the screen's back
 * control.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class InComInfoBackListener implements View.OnClickListener{
    final InComInfoActivity inComInfoActivity;

    InComInfoBackListener(InComInfoActivity inComInfoActivity) {
        this.inComInfoActivity = inComInfoActivity;
    }

    @Override public void onClick(View v) {
        inComInfoActivity.finish();
    }
}
