/*
 * Sends clicks on its view to ChannelManageActivity.handleBack, so this button follows the same
 * back logic.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class ChannelManageClickListener implements View.OnClickListener {
    final ChannelManageActivity activity;
    ChannelManageClickListener(ChannelManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleBack();
    }
}
