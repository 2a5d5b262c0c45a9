/*
 * Click handler that stores the opposite of the favorite state it was built with for the
 * activity's news item, then closes its share dialog.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

import com.brilazo.yunkandian.db.NewsDao;

class FavoriteItemClickListener
        implements View.OnClickListener {
    final NewsThumbnailActivity activity;
    final boolean isFavorite;

    FavoriteItemClickListener(NewsThumbnailActivity activity, boolean isFavorite) {
        this.activity = activity;
        this.isFavorite = isFavorite;
    }

    @Override
    public void onClick(View view) {
        // isFavorite is fixed at construction, so every tap on the same listener writes the same
        // negated value.
        NewsDao.getInstance(activity.context).saveFavorite(activity.newsInfo, !isFavorite);
        activity.shareDialog.dismiss();
    }

}
