/*
 * Glide target that puts a drawable loaded from a remote URL, including its reduced preview, into
 * a pager page's zoomable image view.
 */
package com.brilazo.yunkandian.activity;

class UrlImageTarget extends com.bumptech.glide.request.target.SimpleTarget {
    final ThumbnailPageHolder holder;
    final ThumbnailPagerAdapter pager;

    UrlImageTarget(ThumbnailPagerAdapter pager, ThumbnailPageHolder holder) {
        this.pager = pager;
        this.holder = holder;
    }


    public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, com.bumptech.glide.request.animation.GlideAnimation animation) {
        holder.image.setImageDrawable(resource);
    }

    @Override
    public void onResourceReady(Object resource, com.bumptech.glide.request.animation.GlideAnimation animation) {
        onResourceReady((com.bumptech.glide.load.resource.drawable.GlideDrawable) resource, animation);
    }

}
