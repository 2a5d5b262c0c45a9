/*
 * Footer retry handler: when no load is running, it sets footer state 5 and calls reload; taps
 * during a load are ignored.
 */
package com.brilazo.yunkandian.fragment;

import android.view.View;

import com.brilazo.yunkandian.ctrl.Logger;

/**
 * 重试加载操作
 */
class ShareListRetryClickListener implements View.OnClickListener {

    final ShareListFreagment fragment;

    ShareListRetryClickListener(ShareListFreagment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.loading) {
            Logger.debug(fragment.tag, "tree this is 重试加载更多");
            fragment.adapter.setFooterState(5);
            fragment.reload();
        }
    }
}
