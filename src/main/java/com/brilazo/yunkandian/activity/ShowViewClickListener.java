/*
 * Click handler that opens the share menu anchored to the activity's shareLayout rather than to
 * the clicked view.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class ShowViewClickListener implements View.OnClickListener {
    final NewsWebActivity activity;

    ShowViewClickListener(NewsWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showShareMenu(this.activity.shareLayout);
    }
}
