/*
 * Closes the article screen when the view this listener is attached to is clicked, by finishing
 * the activity.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class ArticleBackClickListener implements View.OnClickListener {
    final ArticleActivity activity;
    ArticleBackClickListener(ArticleActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
