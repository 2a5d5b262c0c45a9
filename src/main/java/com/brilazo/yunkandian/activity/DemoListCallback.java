package com.brilazo.yunkandian.activity;

import com.brilazo.yunkandian.member.ActionCallback;

/**
 * ListPresenter's callback for the demo list. onStart (scrolled near the end) loads the next page
 * and onFinish (retry or footer tap) reloads page 1. It is a class of its own because an Activity
 * already has an onStart of its own in its lifecycle.
 */
class DemoListCallback implements ActionCallback {
    final demoActivity activity;

    DemoListCallback(demoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.onLoadMore();
    }

    @Override
    public void onResult(String result, boolean reload) {
        activity.onResult(result, reload);
    }

    @Override
    public void onFinish() {
        activity.onRefresh();
    }
}
