/*
 * Flips the saved favorite state of the web activity's current news item and then closes the menu
 * dialog. It stores the opposite of the flag captured at construction, so a listener built with
 * true saves false.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

import com.brilazo.yunkandian.db.NewsDao;

class FavoriteToggleListener implements View.OnClickListener {
    final NewsWebActivity activity;
    final boolean favorite;

    FavoriteToggleListener(NewsWebActivity activity, boolean favorite) {
        this.activity = activity;
        this.favorite = favorite;
    }

    @Override
    public void onClick(View v) {
        NewsDao.getInstance(this.activity.context).saveFavorite(this.activity.newsInfo, !this.favorite);
        this.activity.menuDialog.dismiss();
    }
}
