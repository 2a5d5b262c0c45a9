/*
 * Page listener used only for scroll state: selected is true while the pager is dragging or
 * settling, and false once it is idle. The scrolled and page-selected callbacks do nothing.
 */
package com.brilazo.yunkandian.fragment;

import android.support.v4.view.ViewPager;

class WatchGroupPageChangeListener implements ViewPager.OnPageChangeListener {

    final WatchGroupFragment fragment;

    WatchGroupPageChangeListener(WatchGroupFragment watchGroupFragment) {
        this.fragment = watchGroupFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        fragment.selected = state != ViewPager.SCROLL_STATE_IDLE;
    }
}
