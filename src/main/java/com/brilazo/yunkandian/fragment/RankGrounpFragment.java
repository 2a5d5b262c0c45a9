/*
 * Shows ranking pages in a ViewPager filled by RankPagerAdapter, with a PagerSlidingTabStrip above
 * it. Two taps on the strip's content less than 300 ms apart scroll the current page to the top,
 * when that page is a RankChildGroupFragment.
 */
package com.brilazo.yunkandian.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.view.indicator.PagerSlidingTabStrip;

public class RankGrounpFragment extends Fragment {
    private ViewPager viewPager;
    private RankPagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;
    /**
     * Time of the previous tap on the tab strip. It starts at 0, so the first tap never counts as
     * a double tap.
     */
    long timestamp;

    public static RankGrounpFragment newInstance() {
        return new RankGrounpFragment();
    }


    private void initViews(View rootView) {
        viewPager = (ViewPager) rootView.findViewById(R.id.rank_viewpager);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.rank_tabs);
    }

    private void setupPager() {
        pagerAdapter = new RankPagerAdapter(this,getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        tabStrip.setViewPager(viewPager);
        tabStrip.setIsMatchParent(false);
        tabStrip.setTextColor(Color.parseColor("#fbc2c2"));
        tabStrip.setSelectedColor(Color.WHITE);
        tabStrip.getContent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long newTime = System.currentTimeMillis();
                // Taps at 1000 and 1250 ms are 250 ms apart, which counts. timestamp is updated on
                // every tap, so a third tap at 1500 ms counts as well.
                if (newTime - timestamp < 300) {
                    scrollCurrentToTop();
                }
                timestamp = newTime;
            }
        });
    }

    /**
     * 滑动当前列表到顶部
     */
    public void scrollCurrentToTop() {
        int index = viewPager.getCurrentItem();
        // instantiateItem is how the page's fragment at the current index is obtained.
        Object fragment = pagerAdapter.instantiateItem(viewPager, index);
        if (fragment != null && fragment instanceof RankChildGroupFragment) {
            ((RankChildGroupFragment)fragment).scrollToTop();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.fragment_rank, container, false);
        initViews(myView);
        setupPager();
        return myView;
    }

}
