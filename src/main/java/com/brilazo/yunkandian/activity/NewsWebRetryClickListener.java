/*
 * Click handler on the news web error view. It reloads the article by its id, but only while the
 * error view is in one of the listed states; in any other state the click is ignored.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class NewsWebRetryClickListener implements View.OnClickListener {
    NewsWebRetryClickListener(final NewsWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.errorView.getState() == 4 ||
                this.activity.errorView.getState() == 4 ||
                this.activity.errorView.getState() == 1 ||
                this.activity.errorView.getState() == 2) {
            this.activity.loadArticle(this.activity.newsInfo.id);
        }
    }

    final NewsWebActivity activity;
}
