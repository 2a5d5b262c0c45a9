/*
 * Closes the Alipay binding screen when the view this listener is attached to is clicked, by
 * finishing the activity.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class AlipayBackClickListener implements View.OnClickListener {
    final AlipaybindActivity activity;
    AlipayBackClickListener(AlipaybindActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
