/*
 * From the share dialog, opens the comment dialog and then dismisses the share dialog, so only the
 * comment dialog remains.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class ShowCommentClickListener
        implements View.OnClickListener {
    final NewsThumbnailActivity activity;

    ShowCommentClickListener(NewsThumbnailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showCommentDialog();
        activity.shareDialog.dismiss();
    }

}
