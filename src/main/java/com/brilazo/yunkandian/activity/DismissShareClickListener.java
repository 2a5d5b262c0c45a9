/*
 * Closes the activity's share dialog on click. shareDialog must already be set when the click
 * arrives.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class DismissShareClickListener
        implements View.OnClickListener {
    final NewsThumbnailActivity activity;

    DismissShareClickListener(NewsThumbnailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.shareDialog.dismiss();
    }

}
