/*
 * Click handler that calls SubChildActivity.exitPage, leaving the steps for leaving that screen to
 * the activity.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class SubChildRefreshListener implements View.OnClickListener {

    final SubChildActivity activity;

    SubChildRefreshListener(SubChildActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitPage();
    }
}
