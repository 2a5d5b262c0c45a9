/*
 * Glide target for a retried thumbnail load; it puts the finished drawable into the image view of
 * the page holder owned by the creating ThumbnailLoadClickListener.
 */
package com.brilazo.yunkandian.activity;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class DrawableImageTarget extends SimpleTarget<GlideDrawable> {
    final ThumbnailLoadClickListener parent;

    DrawableImageTarget(ThumbnailLoadClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
        // The holder is reached through the parent, so the image lands in the page captured at
        // click time.
        this.parent.holder.image.setImageDrawable(drawable);
    }
}
