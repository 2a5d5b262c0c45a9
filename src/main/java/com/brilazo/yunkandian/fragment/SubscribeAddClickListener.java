/*
 * Click handler that opens the add-subscription screen by passing the subscribe fragment to
 * AddSubScribeActivity.start.
 */
package com.brilazo.yunkandian.fragment;

import android.view.View;

import com.brilazo.yunkandian.activity.AddSubScribeActivity;

class SubscribeAddClickListener implements View.OnClickListener {

    final SubscribeFragment fragment;

    SubscribeAddClickListener(SubscribeFragment subscribeFragment) {
        this.fragment = subscribeFragment;
    }

    @Override
    public void onClick(View v) {
        AddSubScribeActivity.start(fragment);
    }
}
