/*
 * Toggles the subscribed flag of SubChildActivity's current channel, saves it through NewsDao and
 * refreshes the button state, marking the activity as changed.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

import com.brilazo.yunkandian.db.NewsDao;

class SubChildFavoriteListener implements View.OnClickListener {

    final SubChildActivity activity;

    SubChildFavoriteListener(SubChildActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // isChanged is set on every click, even when the toggle restores the original state, as
        // two clicks in a row do.
        activity.isChanged = true;
        if (activity.subScribeInfo.subscribed) {
            activity.subScribeInfo.subscribed = false;
        } else {
            activity.subScribeInfo.subscribed = true;
        }
        NewsDao.getInstance(activity.context).saveSubscribe(activity.subScribeInfo);
        activity.updateSubscribeState(activity.subScribeInfo.subscribed);
    }

}
