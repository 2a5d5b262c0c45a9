/*
 * Double-tap detector that makes SpecialClassActivity's fragment refresh its data.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class SpecialClassTapListener implements View.OnClickListener {

    final SpecialClassActivity activity;

    SpecialClassTapListener(SpecialClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // lastClickTime changes only on a slow tap. For taps at 1000, 1300 and 1450 ms, both later
        // taps are measured from 1000, so both trigger a refresh.
        if (System.currentTimeMillis() - activity.lastClickTime < 500) {
            if (activity.fragment != null) {
                activity.fragment.onRefreshData();
            }
        } else {
            activity.lastClickTime = System.currentTimeMillis();
        }
    }
}
