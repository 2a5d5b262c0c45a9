/*
 * Click handler that finishes the registration activity.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class RegistCloseClickListener implements View.OnClickListener {
    RegistCloseClickListener(final RegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }

    final RegistActivity activity;
}
