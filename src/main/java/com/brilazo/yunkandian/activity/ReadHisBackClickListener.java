/*
 * Click handler that finishes the reading-history activity.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class ReadHisBackClickListener implements View.OnClickListener {
    ReadHisBackClickListener(final ReadHisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }

    final ReadHisActivity activity;
}
