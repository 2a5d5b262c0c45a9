/*
 * Pager adapter for a fixed two-page guide. Each page is inflated from the guide item layout and
 * shows the drawable that guideImages on the owning fragment holds for that position. The page
 * adds itself to the pager container and is returned as its own key object. Only pages after the
 * first show the enter label that leads to MainActivity.
 */
package com.brilazo.yunkandian.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilazo.yunkandian.R;

class GuidePagerAdapter extends PagerAdapter {
    final GuideFragment owner;

    public View createPage(ViewGroup viewGroup, int position) {
        GuidePageHolder holder = new GuidePageHolder(this);
        View root = View.inflate(owner.getContext(), R.layout.item_guide, null);

        holder.image = (ImageView) root.findViewById(R.id.guide_image);
        holder.title = (TextView) root.findViewById(R.id.guide_enter);
        int res = owner.guideImages[position];
        // Page 0 hides the enter label; every later page (only page 1, given the count of 2) shows
        // it and wires a GuideEnterListener.
        if (position == 0) {
            holder.title.setVisibility(View.GONE);
        } else {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setOnClickListener(new GuideEnterListener(this));
        }

        holder.image.setImageDrawable(owner.getResources().getDrawable(res));
        viewGroup.addView(root);
        return root;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object from instantiateItem is the page view itself, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Fixed at 2 pages, so guideImages must hold at least two entries for createPage to reach
        // position 1.
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPage(container, position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity, since each page's key object is its root view.
        return view == object;
    }

    GuidePagerAdapter(GuideFragment fragment) {
        owner = fragment;
    }
}
