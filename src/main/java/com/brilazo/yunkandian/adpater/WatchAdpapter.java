/*
 * Feeds a pager of news channels whose titles come from the NewsTagUtil history. Fragments are
 * cached by page title: position 0 always gets a recommendation fragment, and other positions get
 * a list fragment built from the tag id and index looked up by title. setTitles removes every
 * cached fragment from the FragmentManager, clears the cache, swaps in the new list and notifies.
 * Because getItemPosition returns POSITION_NONE, the pager then rebuilds all pages.
 */
package com.brilazo.yunkandian.adpater;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;

import com.brilazo.yunkandian.fragment.BaseFragment;
import com.brilazo.yunkandian.fragment.RecommandFragment;
import com.brilazo.yunkandian.fragment.SimpleListFragment;
import com.brilazo.yunkandian.member.NewsTagUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WatchAdpapter extends FragmentPagerAdapter{

    private FragmentManager fragmentManager;
    private ArrayList channels = new ArrayList();
    private Context context;
    boolean dataChanged;
    /**
     * Keyed by page title, so two channels with equal titles share one fragment.
     */
    Map fragmentCache = new HashMap();


    public WatchAdpapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        this.fragmentManager = fm;
        // Channels are filled here, so getCount is already right before any setTitles call.
        loadChannels();
    }

    private int getChannelId(int position){
        CharSequence pageTitle = getPageTitle(position);

        return NewsTagUtil.getTagId(pageTitle.toString());

    }

    private void loadChannels() {
        channels.addAll(NewsTagUtil.loadHistory(context));
    }

    public BaseFragment getFragment(int position) {
        CharSequence pageTitle = getPageTitle(position);
        BaseFragment fragment ;
        switch (position) {
            case 0:
                fragment = (BaseFragment) fragmentCache.get(pageTitle);
                if (fragment==null){
                    fragment=  RecommandFragment.newInstance();
                    fragmentCache.put(pageTitle,fragment);
                }
                break;
            default:
                fragment = (BaseFragment) fragmentCache.get(pageTitle);
                if (fragment==null){
                    int channelId = getChannelId(position);
                    // The key is the tag index written as a decimal string, e.g. index 3 becomes
                    // "3".
                    String channelKey = getChannelKey(position);
                    fragment = SimpleListFragment.newInstance(channelId, true,channelKey);
                    fragmentCache.put(pageTitle, fragment);

                }
                break;
        }

        return fragment;
    }
    public ArrayList getTitles() {
        return channels;
    }

    public void setTitles(ArrayList value) {
        if (fragmentCache!=null){
            Iterator iterator = fragmentCache.keySet().iterator();

            // All cached fragments go in one transaction. executePendingTransactions runs it at
            // once, so the old fragments are gone before notifyDataSetChanged makes the pager ask
            // getItem again.
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            while (iterator.hasNext()) {
                CharSequence next = (CharSequence) iterator.next();
                Fragment fragment = (Fragment) fragmentCache.get(next);
                fragmentTransaction.remove(fragment);
            }
            fragmentTransaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
            if (fragmentCache!=null){
                fragmentCache.clear();
            }
        }

        // Keeps the caller's list itself, so later changes to it show through getTitles and
        // getCount.
        channels = value;
        notifyDataSetChanged();
    }


    public String getChannelKey(int position) {
        CharSequence pageTitle = getPageTitle(position);
        String s = pageTitle.toString();
        int tagIndex = NewsTagUtil.getTagIndex(s);
        return tagIndex + "";
    }

    /**
     * 清空缓存
     */
    public void clearCache() {
        // Only forgets the cache entries; the fragments are not removed from the FragmentManager
        // here.
        fragmentCache.clear();
    }

    @Override
    public int getCount() {
        return channels != null ? channels.size() : 0;
    }

    @Override
    public Fragment getItem(int i) {
        BaseFragment fragment = getFragment(i);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reports every page as gone on each notify, so the pager drops and recreates all of them.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Each channel entry must be a CharSequence, because title lookup and the cache keys
        // depend on it.
        return (CharSequence) channels.get(position);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Set after each notify, including the one in setTitles; nothing in this class clears it.
        dataChanged = true;
    }
}
