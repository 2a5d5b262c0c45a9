/*
 * Tab host that pairs a ViewPager with a PagerSlidingTabStrip and fills the pager with child
 * fragments from WatchAdpapter. A receiver registered in onCreate listens for ACTION_UPDATE_TITLES
 * and ACTION_SELECT_ITEM_BY_WATCH. onDestroy clears the adapter's cache, then unregisters that
 * receiver. refreshCurrentPage asks the fragment at the pager's current position to refresh its
 * data.
 */
package com.brilazo.yunkandian.fragment;

import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.adpater.WatchAdpapter;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.util.BroadcastActions;
import com.brilazo.yunkandian.util.CommonUtils;
import com.brilazo.yunkandian.view.indicator.PagerSlidingTabStrip;

public class WatchGroupFragment extends Fragment {
    public static WatchGroupFragment newInstance() {
        WatchGroupFragment f = new WatchGroupFragment();
        return f;
    }

    private WatchGroupReceiver receiver;

    ViewPager viewPager;
    PagerSlidingTabStrip tabStrip;
    public boolean selected;
    WatchAdpapter pagerAdapter;
    private LinearLayout container;
    private ImageView icon;

    private void initViews(View view) {
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.watch_tabs);
        viewPager = (ViewPager) view.findViewById(R.id.watch_pager);
        container = (LinearLayout) view.findViewById(R.id.watch_header);
        icon = (ImageView) view.findViewById(R.id.watch_header_icon);
    }

    private void setupViews() {
        pagerAdapter = new WatchAdpapter(getContext(), getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to 3 pages on each side of the current one alive, so nearby tabs keep their
        // views while swiping.
        viewPager.setOffscreenPageLimit(3);
        // The strip is bound after setAdapter so it can read the pages it labels.
        tabStrip.setViewPager(viewPager);
        tabStrip.setTextColor(Color.parseColor("#fbc2c2"));
        tabStrip.setSelectedColor(Color.WHITE);
        int padding = CommonUtils.dpToPx(getContext(), 24f);
        ImageLoader.loadIcon(getContext(), icon, R.drawable.watch_header, Color.BLACK, Color.WHITE, padding, padding);
        container.setOnClickListener(new WatchGroupManageClickListener(this));
        viewPager.addOnPageChangeListener(new WatchGroupPageChangeListener(this));
    }

    public void refreshCurrentPage() {
        int index = viewPager.getCurrentItem();
        // The current pager index is mapped to the adapter's fragment for that tab.
        pagerAdapter.getFragment(index).onRefreshData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new WatchGroupReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_UPDATE_TITLES);
        filter.addAction(BroadcastActions.ACTION_SELECT_ITEM_BY_WATCH);
        getContext().registerReceiver(receiver, filter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against the container without attaching it, so the container's layout params
        // apply while the fragment manager adds the view.
        View view = inflater.inflate(R.layout.fragment_watch, container, false);
        initViews(view);
        setupViews();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pagerAdapter.clearCache();
        // Uses the same context source as the registration in onCreate.
        getContext().unregisterReceiver(receiver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // viewPager is null if the view was never created; otherwise its child page views are
        // removed on detach.
        if (viewPager != null) {
            viewPager.removeAllViews();
        }
    }
}
