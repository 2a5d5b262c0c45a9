/*
 * Closes the news web activity when the attached view is clicked.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final NewsWebActivity activity;

    FinishClickListener(NewsWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
