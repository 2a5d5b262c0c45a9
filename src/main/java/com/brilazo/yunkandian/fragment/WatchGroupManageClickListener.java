/*
 * Opens the channel management screen, passing the pager's current titles and the index of the tab
 * now shown.
 */
package com.brilazo.yunkandian.fragment;

import android.view.View;

import com.brilazo.yunkandian.activity.ChannelManageActivity;

class WatchGroupManageClickListener implements View.OnClickListener {

    final WatchGroupFragment fragment;

    WatchGroupManageClickListener(WatchGroupFragment watchGroupFragment) {
        this.fragment = watchGroupFragment;
    }

    @Override
    public void onClick(View v) {
        ChannelManageActivity.start(fragment.getContext(), fragment.pagerAdapter.getTitles(),
                fragment.viewPager.getCurrentItem());
    }
}
