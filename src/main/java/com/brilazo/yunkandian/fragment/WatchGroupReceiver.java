/*
 * Applies channel broadcasts to the pager. A titles update replaces the adapter titles, rebuilds
 * the tabs and jumps to the given position. A select action only jumps to the position. Both jumps
 * skip the page animation.
 */
package com.brilazo.yunkandian.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brilazo.yunkandian.util.BroadcastActions;

import java.util.ArrayList;

/**
 * 处理频道变化广播。<br/>
 * ACTION_UPDATE_TITLES 广播更新频道标题，<br/>
 * ACTION_SELECT_ITEM_BY_WATCH 广播选中某一项频道。
 */
class WatchGroupReceiver extends BroadcastReceiver {

    final WatchGroupFragment fragment;

    WatchGroupReceiver(WatchGroupFragment watchGroupFragment) {
        this.fragment = watchGroupFragment;
    }

    private void handleAction(Intent intent) {
        String action = intent.getAction();
        if (action.equals(BroadcastActions.ACTION_UPDATE_TITLES)) {// 更新标题广播
            ArrayList<CharSequence> list = intent
                    .getCharSequenceArrayListExtra("_titles");
            // Without a "_pos" extra, the position defaults to 1, not 0.
            int postion = intent.getIntExtra("_pos", 1);
            // An empty title list leaves the pager unchanged, including its current position.
            if (!list.isEmpty()) {
                fragment.pagerAdapter.setTitles(list);
                fragment.tabStrip.refreshTabs();
                fragment.viewPager.setCurrentItem(postion, false);
            }
        } else if (action.equals(BroadcastActions.ACTION_SELECT_ITEM_BY_WATCH)) {// 选择了一个条目
            int position = intent.getIntExtra("_pos", 1);
            fragment.viewPager.setCurrentItem(position, false);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with no action are dropped here, before handleAction calls equals on the action.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            handleAction(intent);
        }
    }
}
