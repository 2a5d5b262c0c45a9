/*
 * Load callback for a page shown in the large image view. Either outcome hides the spinner, and
 * the error container becomes visible only on failure. holder is the page this listener was
 * created for.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

import com.brilazo.yunkandian.view.big.imgview.ImageLoadCallback;

class LargeImageLoadListener
        implements ImageLoadCallback {
    final NewsThumbnailActivity activity;
    ThumbnailPageHolder holder;

    LargeImageLoadListener(NewsThumbnailActivity activity, ThumbnailPageHolder holder) {
        this.activity = activity;
        this.holder = holder;
    }

    @Override
    public void onLoadFailed() {
        holder.progressBar.setVisibility(View.GONE);
        holder.errorContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onImageLoaded() {
        holder.progressBar.setVisibility(View.GONE);
        holder.errorContainer.setVisibility(View.GONE);
    }

}
