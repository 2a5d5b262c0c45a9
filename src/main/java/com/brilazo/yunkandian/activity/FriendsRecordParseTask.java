/*
 * Runnable that hands a response body and its refresh flag to handleProfitResponse on the friends
 * record activity, so parsing runs on whichever thread executes it.
 */
package com.brilazo.yunkandian.activity;

class FriendsRecordParseTask implements Runnable{
    String json;
    boolean refresh;
    final FriendsRecordActivity friendsRecordActivity;

    public FriendsRecordParseTask(FriendsRecordActivity friendsRecordActivity, String json,
            boolean refresh) {
        this.friendsRecordActivity = friendsRecordActivity;
        this.json = json;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        friendsRecordActivity.handleProfitResponse(json, refresh);
    }
}
