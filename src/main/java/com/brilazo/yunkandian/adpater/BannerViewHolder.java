/*
 * Builds the banner header row for a SlideNewsAdapter by wiring one auto-scrolling pager, its page
 * indicator and four fixed shortcut layouts, and sizes the container from measurements the adapter
 * already holds. The constructor stores the pager view into adapter.slidePager, so the adapter and
 * this holder share one pager instance. bindClickListeners has to be called after construction to
 * route taps on the four shortcuts to the adapter's shared listener.
 */
package com.brilazo.yunkandian.adpater;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.util.CommonUtils;
import com.brilazo.yunkandian.view.autoscrool.AutoScrollViewPager;
import com.brilazo.yunkandian.view.autoscrool.IndicatorLinearLayout;

class BannerViewHolder extends HeaderViewHolder {
    LinearLayout layout1, layout2, layout3, layout4;
    private RelativeLayout container;
    IndicatorLinearLayout indicator;
    /**
     * Built on the same SlideNewsAdapter, so the pages come from that adapter's data rather than
     * from this holder.
     */
    private SlidePagerAdapter pagerAdapter;
    final SlideNewsAdapter adapter;

    BannerViewHolder(SlideNewsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        pagerAdapter = new SlidePagerAdapter(adapter);
        // Publishes the pager on the adapter so the adapter can reach it later; creating another
        // holder replaces the reference.
        adapter.slidePager = (AutoScrollViewPager) itemView.findViewById(R.id.slide_pager);
        indicator = (IndicatorLinearLayout) itemView.findViewById(R.id.indicator_linear_layout);
        layout1 = (LinearLayout) itemView.findViewById(R.id.slide_item_1);
        layout2 = (LinearLayout) itemView.findViewById(R.id.slide_item_2);
        layout3 = (LinearLayout) itemView.findViewById(R.id.slide_item_3);
        layout4 = (LinearLayout) itemView.findViewById(R.id.slide_item_4);

        // One 24dp value, converted to pixels for the device density, serves as both width and
        // height for all four tinted shortcut icons.
        int size = CommonUtils.dpToPx(adapter.context, 24.0F);
        ImageLoader.setTintedIcon(adapter.context, findImageView(itemView, R.id.slide_item_1_icon), 2131099712, Color.BLACK, Color.WHITE, size, size);
        ImageLoader.setTintedIcon(adapter.context, findImageView(itemView, R.id.slide_item_2_icon), 2131099653, Color.BLACK, Color.WHITE, size, size);
        ImageLoader.setTintedIcon(adapter.context, findImageView(itemView, R.id.slide_item_3_icon), 2131099663, Color.BLACK, Color.WHITE, size, size);
        ImageLoader.setTintedIcon(adapter.context, findImageView(itemView, R.id.slide_item_4_icon), 2131099693, Color.BLACK, Color.WHITE, size, size);

        container = (RelativeLayout) itemView.findViewById(R.id.slide_header_container);
        // Forces the header to the adapter's precomputed slide height and screen width, overriding
        // whatever size the layout file declares.
        container.getLayoutParams().height = adapter.slideHeight;
        container.getLayoutParams().width = adapter.screenWidth;

        adapter.slidePager.setAdapter(pagerAdapter);
        // Keeps every slide page alive off-screen; with null slides the limit is 0, which
        // ViewPager raises to its default of 1.
        int size1 = adapter.slides == null ? 0 : adapter.slides.size();
        adapter.slidePager.setOffscreenPageLimit(size1);
        // The indicator is attached to the pager first, and its dot count comes from the pager
        // adapter rather than from the slides list, so the dots match the pages the pager actually
        // shows.
        indicator.setViewPager(adapter.slidePager);
        indicator.setCount(pagerAdapter.getCount());
    }

    private ImageView findImageView(View itemView, int id) {
        return (ImageView) itemView.findViewById(id);
    }

    /**
     * All four shortcut layouts share one listener, which has to tell them apart by the tapped
     * view.
     */
    public void bindClickListeners() {
        layout3.setOnClickListener(adapter.slideClickListener);
        layout4.setOnClickListener(adapter.slideClickListener);
        layout1.setOnClickListener(adapter.slideClickListener);
        layout2.setOnClickListener(adapter.slideClickListener);
    }

}
