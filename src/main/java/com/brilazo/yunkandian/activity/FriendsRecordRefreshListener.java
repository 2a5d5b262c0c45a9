/*
 * Requests another page from the friends record activity by calling loadMore whenever the bound
 * view is clicked.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class FriendsRecordRefreshListener implements View.OnClickListener {
    final FriendsRecordActivity friendsRecordActivity;

    FriendsRecordRefreshListener(FriendsRecordActivity friendsRecordActivity) {
        this.friendsRecordActivity = friendsRecordActivity;
    }

    @Override public void onClick(View v) {
        friendsRecordActivity.loadMore();
    }
}
