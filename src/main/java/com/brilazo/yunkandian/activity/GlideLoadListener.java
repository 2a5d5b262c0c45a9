/*
 * Glide request listener for one thumbnail page that keeps the page's spinner and error views in
 * step with the load. On failure it hides the spinner and shows the error container, with "no
 * network" or "load failed" text chosen by current connectivity. On success it hides both the
 * spinner and the error container.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.brilazo.yunkandian.ctrl.ServerApi;

class GlideLoadListener implements RequestListener {
    final NewsThumbnailActivity activity;
    ThumbnailPageHolder holder;

    GlideLoadListener(NewsThumbnailActivity activity, ThumbnailPageHolder holder) {
        this.activity = activity;
        this.holder = holder;
    }

    @Override
    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
        this.holder.progressBar.setVisibility(View.GONE);
        // Connectivity is checked at failure time, not at request time.
        if (!ServerApi.isNetworkAvailable(this.activity.context)) {
            this.holder.errorText.setText("无网络");
        } else {
            this.holder.errorText.setText("加载失败");
        }
        this.holder.errorContainer.setVisibility(View.VISIBLE);
        // Returning false lets Glide continue its normal handling and deliver the result or error
        // to the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
        this.holder.progressBar.setVisibility(View.GONE);
        this.holder.errorContainer.setVisibility(View.GONE);
        return false;
    }
}
