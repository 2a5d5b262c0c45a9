/*
 * Click handler that finishes the owning SpecialActivity, closing that screen from whichever view
 * it is attached to.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class SpecialCloseListener implements View.OnClickListener {

    final SpecialActivity activity;

    SpecialCloseListener(SpecialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
