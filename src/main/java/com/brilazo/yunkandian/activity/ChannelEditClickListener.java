/*
 * Leaves edit mode in the selected-channel list, then saves only when getSelectedCount returns 1
 * and hasChanges reports pending edits.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class ChannelEditClickListener implements View.OnClickListener {
    final ChannelManageActivity activity;
    ChannelEditClickListener(ChannelManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectedAdapter.exitEditMode();
        if (activity.selectedAdapter.getSelectedCount() == 1 && activity.selectedAdapter.hasChanges()) {
            activity.saveChanges();
        }
    }
}
