/*
 * Closes the thumbnail screen when the view is clicked, by finishing the activity directly.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class CloseClickListener
        implements View.OnClickListener {
    final NewsThumbnailActivity activity;

    CloseClickListener(NewsThumbnailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
