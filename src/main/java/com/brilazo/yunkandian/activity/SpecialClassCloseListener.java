/*
 * Click handler that finishes the owning SpecialClassActivity, closing that screen from whichever
 * view it is attached to.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class SpecialClassCloseListener implements View.OnClickListener {

    final SpecialClassActivity activity;

    SpecialClassCloseListener(SpecialClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
