/*
 * Retries loading comments when the error view is tapped. The retry happens only while the error
 * view is in state 1, 2 or 4 and the list controller is not already loading.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class NewsCommentRetryListener implements View.OnClickListener{
    final NewsCommentActivity activity;
    NewsCommentRetryListener(NewsCommentActivity activity)
    {
        this.activity = activity;
    }

    @Override

    public void onClick(View v) {
        if ((activity.errorView.getState() == 4)
                || (activity.errorView.getState() == 4)
                || (activity.errorView.getState() == 1)
                || (activity.errorView.getState() == 2)) {
            if (!activity.listController.isLoading()) {
                this.activity.onRetry();
            }
        }
    }
}
