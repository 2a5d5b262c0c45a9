/*
 * Closes the phone binding screen when the view this listener is attached to is clicked, by
 * finishing the activity.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class BindPhoneBackListener implements View.OnClickListener {
    final BindPhoneActivity activity;
    BindPhoneBackListener(BindPhoneActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
