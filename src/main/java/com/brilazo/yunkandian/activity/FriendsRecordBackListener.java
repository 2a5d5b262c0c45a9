/*
 * Finishes the friends record activity when the bound view is clicked, acting as its back control.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class FriendsRecordBackListener implements View.OnClickListener{
    final FriendsRecordActivity friendsRecordActivity;

    FriendsRecordBackListener(FriendsRecordActivity friendsRecordActivity) {
        this.friendsRecordActivity = friendsRecordActivity;
    }

    @Override public void onClick(View v) {
        friendsRecordActivity.finish();
    }
}
