/*
 * Opens the comment screen for the news item the thumbnail activity currently holds, passing that
 * item's id and title.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class CommentClickListener
        implements View.OnClickListener {
    final NewsThumbnailActivity activity;

    CommentClickListener(NewsThumbnailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NewsCommentActivity.start(activity.context, activity.newsInfo.id, activity.newsInfo.title);
    }

}
