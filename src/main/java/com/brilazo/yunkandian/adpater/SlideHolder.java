/*
 * Fills the header of SlideHeaderNewsAdapter, reading slideInfo and the precomputed sizes from
 * that adapter on every bind rather than keeping its own copy.
 */
package com.brilazo.yunkandian.adpater;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilazo.yunkandian.R;

/**
 * Header holder that shows the adapter's slide image and description (the topic's, on SpecialActivity).
 */
class SlideHolder extends HeaderViewHolder {
    private TextView titleView;
    private ImageView imageView;
    final SlideHeaderNewsAdapter adapter;

    public SlideHolder(SlideHeaderNewsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        imageView = (ImageView) itemView.findViewById(R.id.image);
        // The image height is fixed to the adapter's slideHeight when the holder is created, so
        // the header keeps its ratio before any image loads.
        imageView.getLayoutParams().height = adapter.slideHeight;
        titleView = (TextView) itemView.findViewById(2131558835);
    }

    void bindSlide() {
        if (null == adapter.slideInfo) {
            // With no slide data the whole header collapses instead of showing an empty frame.
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        // override asks Glide for a bitmap of screen width by slideHeight, which matches the
        // view's size.
        Glide.with(adapter.context)
                .load(adapter.slideInfo.imageUrl)
                .override(adapter.screenWidth, adapter.slideHeight)
                .placeholder(R.drawable.ic_default)
                .into(imageView);
        // The description is shown only when imageUrl is non-empty.
        if (TextUtils.isEmpty(adapter.slideInfo.imageUrl)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(adapter.slideInfo.description);
        }
    }
}
