/*
 * Click handler for the error view: it reloads the list only when the view is in state 1, 2 or 4
 * and no load is running, so taps during a load do nothing.
 */
package com.brilazo.yunkandian.fragment;

import android.view.View;

/**
 * 允许用户手动加载数据
 */
class ShareListLoadClickListener implements View.OnClickListener {

    final ShareListFreagment fragment;

    ShareListLoadClickListener(ShareListFreagment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.errorView.getState() == 4
                || fragment.errorView.getState() == 4
                || fragment.errorView.getState() == 1
                || fragment.errorView.getState() == 2) {
            if (!fragment.loading) {
                fragment.reload();
            }
        }
    }
}
