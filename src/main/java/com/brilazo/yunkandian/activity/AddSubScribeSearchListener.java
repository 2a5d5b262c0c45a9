/*
 * Click handler that opens SearchActivity from the add-subscription screen, passing that
 * activity's context and search type 2.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class AddSubScribeSearchListener implements View.OnClickListener {

    final AddSubScribeActivity activity;

    AddSubScribeSearchListener(AddSubScribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SearchActivity.launchWithType(activity.context, 2);
    }
}
