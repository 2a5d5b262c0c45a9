/*
 * Opens the activity's share menu, passing its favorite button as the argument.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class ShareMenuClickListener
        implements View.OnClickListener {
    final NewsThumbnailActivity activity;

    ShareMenuClickListener(NewsThumbnailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showShareMenu(activity.favoriteButton);
    }

}
