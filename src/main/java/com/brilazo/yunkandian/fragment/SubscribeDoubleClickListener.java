/*
 * Treats two clicks within 500 ms as a refresh request.
 */
package com.brilazo.yunkandian.fragment;

import android.view.View;

/**
 * 双击刷新视图监听器。
 */
class SubscribeDoubleClickListener implements View.OnClickListener {

    final SubscribeFragment fragment;

    SubscribeDoubleClickListener(SubscribeFragment subscribeFragment) {
        this.fragment = subscribeFragment;
    }

    @Override
    public void onClick(View v) {
        // A single click only records its time. A second click within 500 ms refreshes and leaves
        // the stored time unchanged, so a third quick click also refreshes.
        if (System.currentTimeMillis() - fragment.timestamp2 < 500) {// 双击事件
            fragment.onRefreshData();
        } else {
            fragment.timestamp2 = System.currentTimeMillis();
        }
    }
}
