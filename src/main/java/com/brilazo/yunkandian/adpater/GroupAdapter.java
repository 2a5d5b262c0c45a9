/*
 * Feeds a two-page pager whose pages depend on pageType: 2 selects a comment page and a
 * notification list, and any other value selects a news list and a picture page. Each fragment is
 * created on its first request and kept in its own field, so later requests for the same page and
 * type reuse it. setPageType changes which fragment set and which titles are returned, but it does
 * not notify the pager, so it should be called before pages are requested.
 */
package com.brilazo.yunkandian.adpater;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brilazo.yunkandian.fragment.BaseFragment;
import com.brilazo.yunkandian.fragment.FavPicFragment;
import com.brilazo.yunkandian.fragment.MineCommentFragment;
import com.brilazo.yunkandian.fragment.SimpleListFragment;

public class GroupAdapter extends FragmentPagerAdapter {
    private BaseFragment mineCommentFragment;
    private BaseFragment notifyFragment;
    private BaseFragment newsListFragment;
    /**
     * mTabTitles is used when pageType is 2 and members otherwise; each holds two titles, matching
     * getCount.
     */
    private String[] mTabTitles = new String[]{"评论我的", "通知"};
    private String[] members = new String[]{"资讯", "图片"};
    private BaseFragment picFragment;
    private int pageType;

    public GroupAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageType == 2 ? mTabTitles[position] : members[position];
    }

    public BaseFragment getFragment(int position) {
        BaseFragment fragment ;
        if (pageType==2){
            switch (position) {
                case 1:
                    if (notifyFragment == null) {
                        notifyFragment = SimpleListFragment.newInstanceByType(9);
                    }
                    fragment = notifyFragment;
                    break;
                // Position 0 and any position other than 1 fall here.
                default:
                    if (mineCommentFragment == null) {
                        mineCommentFragment = MineCommentFragment.newInstance(2);
                    }
                    fragment = mineCommentFragment;
                    break;
            }
        }else {
            switch (position) {
                case 1:
                    if (picFragment == null) {
                        picFragment = FavPicFragment.newInstance();
                    }
                    fragment = picFragment;
                    break;
                default:
                    if (newsListFragment == null) {
                        newsListFragment = SimpleListFragment.newInstanceByType(16);
                    }
                    fragment = newsListFragment;
                    break;
            }
        }

        return fragment;
    }

    public void setPageType(int pageType) {
        this.pageType=pageType;

    }
}
