/*
 * Pages the banner slides of a SlideNewsAdapter, reading slides, context, sizes and icon size from
 * it. Page views are recycled through a short list: destroyItem parks each removed page, and
 * instantiateItem takes the oldest parked one before inflating a new view, then fills icon, image
 * and title. Every page shares one SlideClickListener, which finds its slide through the tag set
 * here.
 */
package com.brilazo.yunkandian.adpater;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.member.SlideInfo;

import java.util.ArrayList;
import java.util.List;

class SlidePagerAdapter extends PagerAdapter {
    final SlideNewsAdapter adapter;
    List recycledViews = new ArrayList(5);
    View.OnClickListener clickListener = new SlideClickListener(this);

    SlidePagerAdapter(SlideNewsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        ImageView image = (ImageView) view.findViewById(2131558925);
        View itemView = (View) object;
        // keep at most four pages around for reuse
        if (recycledViews.size() > 3) {
            recycledViews.remove(0);
        }
        recycledViews.add(itemView);
        container.removeView(itemView);
    }

    @Override
    public int getCount() {
        return adapter.slides != null ? adapter.slides.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        // remove(0) takes the oldest parked view, the same end destroyItem trims from.
        if (recycledViews.size() > 0) {
            view = (View) recycledViews.remove(0);
        }
        if (view == null) {
            view = View.inflate(adapter.context, R.layout.slide_item, null);
        }

        ImageView icon = (ImageView) view.findViewById(R.id.image_icon);
        ImageView image = (ImageView) view.findViewById(R.id.image_slide);
        TextView text = (TextView) view.findViewById(R.id.text_title);

        if (adapter.slides != null && !adapter.slides.isEmpty()) {
            SlideInfo slide = (SlideInfo) adapter.slides.get(position);
            int resId;
            // resId -1 marks no icon and hides the icon view; types 18 and 19 show an icon only
            // when the slide is enabled.
            switch (slide.type) {
                case 9:
                    resId = 2131099696;
                    break;
                case 16:
                    resId = 2131099695;
                    break;
                case 17:
                    resId = 2131099711;
                    break;
                case 18:
                case 19:
                    if (slide.enabled) {
                        resId = 2131099708;
                    } else {
                        resId = -1;
                    }
                    break;
                default:
                    resId = -1;
                    break;
            }
            // Set on every bind, so a recycled view always carries its current slide for the click
            // listener.
            view.setTag(slide);
            view.setOnClickListener(clickListener);
            if (resId == -1) {
                icon.setVisibility(View.GONE);
            } else {
                icon.setVisibility(View.VISIBLE);
                ImageLoader.showIcon(adapter.context, icon, resId, Color.BLACK,
                        Color.parseColor("#d4d4d4"), adapter.iconSize, adapter.iconSize);
            }
            // Loads the image at the screen width and banner height, matching the header's size.
            Glide.with(adapter.context).load(slide.imageUrl)
                    .override(adapter.screenWidth, adapter.slideHeight).into(image);
            text.setText(slide.title + "");
        }
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are their own views, so identity is enough to match them.
        return view == object;
    }
}
