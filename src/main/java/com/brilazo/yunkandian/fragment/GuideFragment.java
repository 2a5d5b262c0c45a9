/*
 * Shows a swipeable guide of two images with a page indicator bound to the same ViewPager. The
 * length of guideImages sets both the page count and the indicator count. GuidePagerAdapter is
 * constructed with this fragment.
 */
package com.brilazo.yunkandian.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.view.autoscrool.IndicatorLinearLayout;

public class GuideFragment extends Fragment {
    private ViewPager pager;
    private IndicatorLinearLayout indicator;
    int[] guideImages = new int[] {R.drawable.ind1, R.drawable.ind2};

    public static GuideFragment newInstance() {
        GuideFragment fragment = new GuideFragment();
        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.guide_layout, null);
        pager = (ViewPager) root.findViewById(R.id.view_pager);
        indicator = (IndicatorLinearLayout) root.findViewById(R.id.indicator_view);
        setupPager();
        return root;
    }

    private void setupPager() {
        // An offscreen limit equal to the image count keeps every guide page alive, so swiping
        // back never rebuilds one.
        pager.setOffscreenPageLimit(guideImages.length);
        // The indicator is tied to the pager and given the page count before the adapter is set.
        indicator.setViewPager(pager);
        indicator.setCount(guideImages.length);
        pager.setAdapter(new GuidePagerAdapter(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pager != null) {
            // Removing the views and detaching the adapter on destroy drops the pager's hold on
            // its pages.
            pager.removeAllViews();
            pager.setAdapter(null);
        }
    }
}
