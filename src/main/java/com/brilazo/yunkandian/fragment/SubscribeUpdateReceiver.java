/*
 * Broadcast receiver that reloads the subscription data when it gets the change-subscription
 * action; null intents and other actions are ignored.
 */
package com.brilazo.yunkandian.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brilazo.yunkandian.util.BroadcastActions;

/**
 * 订阅修改广播
 */
class SubscribeUpdateReceiver extends BroadcastReceiver {

    final SubscribeFragment fragment;

    SubscribeUpdateReceiver(SubscribeFragment subscribeFragment) {
        this.fragment = subscribeFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && BroadcastActions.ACTION_CHANGE_SUB.equals(intent.getAction())) {
            fragment.loadData();
        }
    }
}
