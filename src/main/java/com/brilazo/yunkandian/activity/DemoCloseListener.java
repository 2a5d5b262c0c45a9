/*
 * Click handler that finishes the owning demoActivity, closing that screen whichever view it is
 * attached to.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class DemoCloseListener implements View.OnClickListener {

    final demoActivity activity;

    DemoCloseListener(demoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
