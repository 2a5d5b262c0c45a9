/*
 * Retries loading the friends record list when the error view is tapped. It acts only while that
 * view is in state 4, 1 or 2 and the activity is not paused; other states ignore the tap.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class FriendsRecordReloadListener implements View.OnClickListener{
    final FriendsRecordActivity friendsRecordActivity;

    FriendsRecordReloadListener(FriendsRecordActivity friendsRecordActivity) {
        this.friendsRecordActivity = friendsRecordActivity;
    }

    @Override public void onClick(View v) {
        if (friendsRecordActivity.errorView.getState() == 4
                || friendsRecordActivity.errorView.getState() == 4
                || friendsRecordActivity.errorView.getState() == 1
                || friendsRecordActivity.errorView.getState() == 2) {
            if (friendsRecordActivity.paused) {
                return;
            }
            friendsRecordActivity.loadMore();
        }
    }
}
