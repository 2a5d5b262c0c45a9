/*
 * Click handler that asks the owning SpecialActivity to show its share dialog, whichever view it
 * is attached to.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class SpecialRefreshListener implements View.OnClickListener {

    final SpecialActivity activity;

    SpecialRefreshListener(SpecialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showShareDialog();
    }
}
