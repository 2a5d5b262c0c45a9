package com.brilazo.yunkandian.activity;

import android.view.View;

class SpecialClassTapListener implements View.OnClickListener {

    final SpecialClassActivity activity;

    SpecialClassTapListener(SpecialClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (System.currentTimeMillis() - activity.lastTime < 500) {
            if (activity.fragment != null) {
                activity.fragment.scrollToTop();
            }
        } else {
            activity.lastTime = System.currentTimeMillis();
        }
        if (activity.fragment != null) {
            activity.fragment.scrollToTop();
        }
    }
}
