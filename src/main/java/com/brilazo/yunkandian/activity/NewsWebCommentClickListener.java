/*
 * Opens the comment screen for the article the news web activity is showing, passing its id and
 * title.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class NewsWebCommentClickListener implements View.OnClickListener {
    NewsWebCommentClickListener(final NewsWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NewsCommentActivity.start(this.activity.context, activity.newsInfo.id, activity.newsInfo.title);
    }

    final NewsWebActivity activity;
}
