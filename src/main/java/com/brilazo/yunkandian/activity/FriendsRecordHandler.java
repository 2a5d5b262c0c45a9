/*
 * Applies friends-record results on the thread this Handler is bound to. Message 69 carries an
 * ArrayList of records. When arg1 is 1 it replaces the list and shows the total; any other arg1
 * appends a page. Messages 70 and 71 pass arg1 straight to the error view and the list footer.
 */
package com.brilazo.yunkandian.activity;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class FriendsRecordHandler extends Handler{
    final FriendsRecordActivity friendsRecordActivity;

    FriendsRecordHandler(FriendsRecordActivity friendsRecordActivity) {
        this.friendsRecordActivity = friendsRecordActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 69: {
                ArrayList list = (ArrayList) msg.obj;
                if (msg.arg1 == 1) {
                    friendsRecordActivity.errorView.setState(10);
                    // Clearing before setItems makes a refresh replace the old rows instead of
                    // adding to them.
                    friendsRecordActivity.adapter.clear();
                    friendsRecordActivity.adapter.setItems(list);
                    // When the activity reports no further pages, the footer is set to state 10
                    // once the items are in place.
                    if (!friendsRecordActivity.hasMore) {
                        friendsRecordActivity.adapter.setFooterState(10);
                    }
                    friendsRecordActivity.showTotal(friendsRecordActivity.totalMoney);
                } else {
                    friendsRecordActivity.errorView.setState(10);
                    friendsRecordActivity.adapter.appendItems(list);
                    if (!friendsRecordActivity.hasMore) {
                        friendsRecordActivity.adapter.setFooterState(10);
                    }
                }
                break;
            }
            case 70: {
                friendsRecordActivity.errorView.setState(msg.arg1);
                break;
            }
            case 71: {
                int arg1 = msg.arg1;
                friendsRecordActivity.adapter.setFooterState(arg1);
                break;
            }
        }
    }
}
