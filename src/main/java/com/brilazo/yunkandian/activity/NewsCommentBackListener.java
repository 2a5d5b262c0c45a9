/*
 * Closes the comment screen when its back control is tapped, by finishing the activity.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class NewsCommentBackListener implements View.OnClickListener{
    final NewsCommentActivity activity;
    NewsCommentBackListener(NewsCommentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
