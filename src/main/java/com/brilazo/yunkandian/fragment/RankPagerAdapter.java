/*
 * Supplies the two pages of the rank screen, each a RankChildGroupFragment built with argument 1
 * or 2. Each page is created on first request and kept in a field, so later requests return the
 * same instance. Page titles come from the title array at the same index.
 */
package com.brilazo.yunkandian.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class RankPagerAdapter extends FragmentPagerAdapter {
    private  Fragment hotFragment;
    private  Fragment userFragment;
    private  String[] titles={"热文榜","用户榜"};
    final RankGrounpFragment fragment;

    public RankPagerAdapter(RankGrounpFragment rankGrounpFragment, FragmentManager childFragmentManager) {
        super(childFragmentManager);
        this.fragment=rankGrounpFragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // Any position other than 0 returns the second page.
        if(position==0) {
            if(hotFragment == null){
                hotFragment = RankChildGroupFragment.newInstance(1);
            }
            fragment=hotFragment;
        }else {
            if(userFragment == null){
                userFragment = RankChildGroupFragment.newInstance(2);
            }
            fragment = userFragment;
        }


        return fragment;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];

    }
}
