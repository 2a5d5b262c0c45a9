package com.brilazo.yunkandian.activity;

/**
 * Target for a cached local file. It only puts the delivered drawable on the page's image, and the
 * untyped overload forwards to it by cast.
 */
class FileImageTarget extends com.bumptech.glide.g.b.g {

    final ThumbnailPageHolder holder;
    final ThumbnailPagerAdapter pager;

    FileImageTarget(ThumbnailPagerAdapter pager, ThumbnailPageHolder holder) {
        this.pager = pager;

        this.holder = holder;
    }


    public void a(com.bumptech.glide.d.d.b.b resource, com.bumptech.glide.g.a.d animation) {
        holder.image.setImageDrawable(resource);
    }

    @Override
    public void a(Object resource, com.bumptech.glide.g.a.d animation) {
        a((com.bumptech.glide.d.d.b.b) resource, animation);
    }

}
