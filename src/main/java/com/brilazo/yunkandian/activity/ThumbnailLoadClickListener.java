/*
 * Click handler that starts, or restarts, the Glide load of one thumbnail page. It shows the
 * spinner and hides the error container, then loads url. GlideLoadListener settles the spinner and
 * error views, and DrawableImageTarget puts the drawable into holder.image.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

import com.bumptech.glide.Glide;

class ThumbnailLoadClickListener implements View.OnClickListener {
    final ThumbnailPagerAdapter owner;
    final ThumbnailPageHolder holder;
    final String url;

    ThumbnailLoadClickListener(ThumbnailPagerAdapter page, ThumbnailPageHolder holder, String url) {
        this.owner = page;
        this.holder = holder;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.errorContainer.setVisibility(View.GONE);
        // The Glide request is tied to the activity's context, so Glide manages it with that
        // activity.
        Glide.with(this.owner.activity.context).load(url).listener(new GlideLoadListener(this.owner.activity, holder)).into(new DrawableImageTarget(this));
    }
}
