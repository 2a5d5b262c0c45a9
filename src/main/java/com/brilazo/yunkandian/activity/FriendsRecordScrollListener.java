/*
 * Triggers next-page loads for the friends record list. Each scroll step recomputes whether the
 * visible rows reach within three items of the end. When scrolling comes to rest with that flag
 * set, the activity not paused and more pages reported, it calls retry.
 */
package com.brilazo.yunkandian.activity;

import android.support.v7.widget.RecyclerView;

class FriendsRecordScrollListener extends RecyclerView.OnScrollListener{
    boolean loadMore = false;
    final FriendsRecordActivity friendsRecordActivity;
    int childCount;
    int itemCount;
    int firstVisiblePosition;

    FriendsRecordScrollListener(FriendsRecordActivity friendsRecordActivity) {
        this.friendsRecordActivity = friendsRecordActivity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE
                && loadMore
                && !friendsRecordActivity.paused
                && friendsRecordActivity.hasMore) {
            friendsRecordActivity.retry();
        }
    }

    @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        childCount = friendsRecordActivity.layoutManager.getChildCount();
        itemCount = friendsRecordActivity.layoutManager.getItemCount();
        firstVisiblePosition = friendsRecordActivity.layoutManager.findFirstVisibleItemPosition();
        // For example, 5 visible rows starting at position 13 with 20 items give 18 > 17, so
        // loadMore becomes true. Starting at 12 gives 17, and loadMore stays false.
        if (childCount+firstVisiblePosition > itemCount - 3) {
            loadMore = true;
        } else {
            loadMore = false;
        }
    }
}
