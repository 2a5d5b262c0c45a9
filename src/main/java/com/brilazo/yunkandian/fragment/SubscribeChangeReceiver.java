/*
 * Keeps the subscription list in step with broadcasts. For the single-change action it sets the
 * subscribed flag of the item at the sent position and redraws that row. Every non-null intent
 * then refreshes the whole adapter.
 */
package com.brilazo.yunkandian.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brilazo.yunkandian.member.SubScribeInfo;
import com.brilazo.yunkandian.util.BroadcastActions;

class SubscribeChangeReceiver extends BroadcastReceiver {
    final SelectSubFragment fragment;

    SubscribeChangeReceiver(SelectSubFragment selectSubFragment) {
        this.fragment=selectSubFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        //需要刷新列表的几种情况
        if (BroadcastActions.ACTION_CHANGE_SUB_ONE.equals(action)) {
            int position = intent.getIntExtra("_pos",-1);
            boolean isSub = intent.getBooleanExtra("_isSub",false);
            // A missing _pos extra yields -1; that and positions at or past the item count are
            // skipped.
            if(position!=-1&&position<fragment.adapter.getItemCount()){
                SubScribeInfo notifyInfo = (SubScribeInfo)fragment.adapter.getItemAt(position);
                notifyInfo.subscribed=isSub;
                fragment.adapter.notifyItemChanged(position);
            }
        }
        fragment.adapter.refresh();
    }
}
