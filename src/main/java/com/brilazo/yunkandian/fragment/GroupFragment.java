/*
 * Hosts a tabbed pager of child fragments built by GroupAdapter, with the tabs linked to the
 * pager. The "_type" argument, defaulting to 1, is passed to the adapter as its page type before
 * the adapter is attached. refreshChildren lets a parent ask each existing child page to run its
 * onRetry2 check.
 */
package com.brilazo.yunkandian.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.adpater.GroupAdapter;
import com.brilazo.yunkandian.ctrl.Logger;

public class GroupFragment extends Fragment {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private GroupAdapter pagerAdapter;
    private int tabIndex = 1;
    public String logTag = this.getClass().getSimpleName();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            tabIndex = getArguments().getInt("_type");
        }
        Logger.debug(logTag, "tree this is onCreate:" + tabIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.vip_frag, container, false);
        bindViews(rootView);
        setupPager();
        return rootView;
    }

    private void bindViews(View rootView) {
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
    }

    private void setupPager() {
        pagerAdapter = new GroupAdapter(getChildFragmentManager());
        // The page type must be set before setAdapter so the adapter builds its pages for the
        // right type.
        pagerAdapter.setPageType(tabIndex);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Keeps up to three pages on each side of the current one alive, so their fragments are
        // not torn down while swiping.
        viewPager.setOffscreenPageLimit(3);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewPager != null)
            viewPager.removeAllViews();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void refreshChildren() {
        if (viewPager != null && pagerAdapter != null) {
            // Pages the adapter has not created yet come back null and are skipped.
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                BaseFragment f = pagerAdapter.getFragment(i);
                if (f != null) {
                    f.onRetry2();
                }
            }
        }
    }

}
