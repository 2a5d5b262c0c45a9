/*
 * Click handler that asks the owning AddSubScribeActivity to load its subscription list again
 * through loadSubscribes.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class AddSubScribeRefreshListener implements View.OnClickListener {

    final AddSubScribeActivity activity;

    AddSubScribeRefreshListener(AddSubScribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadSubscribes();
    }
}
