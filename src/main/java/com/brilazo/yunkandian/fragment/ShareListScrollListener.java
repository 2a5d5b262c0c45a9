/*
 * Tracks whether the list has come within three items of its end while scrolling, and loads the
 * next page once scrolling stops there. Pull-to-refresh is disabled on every scroll step and
 * re-enabled when the list comes to rest, so the two gestures do not overlap.
 */
package com.brilazo.yunkandian.fragment;

import android.support.v7.widget.RecyclerView;

/**
 * 滚动到底部监听器，滚动到底部自动加载更多数据。
 */
class ShareListScrollListener extends RecyclerView.OnScrollListener {

    final ShareListFreagment fragment;
    /**
     * 是否接近结尾
     */
    boolean nearEnd = false;

    int itemCount;
    int childCount;
    int firstVisiblePosition;

    ShareListScrollListener(ShareListFreagment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            fragment.refreshLayout.setEnabled(true);
            // loadMore runs only when the list is near the end, nothing is loading and the
            // fragment still has a next page.
            if (nearEnd && !fragment.loading) {
                if (fragment.hasNextPage) {
                    fragment.loadMore();
                }
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        fragment.refreshLayout.setEnabled(false);

        childCount = fragment.layoutManager.getChildCount();
        itemCount = fragment.layoutManager.getItemCount();
        firstVisiblePosition = fragment.layoutManager.findFirstVisibleItemPosition();
        // Example: with 30 items and 5 children shown from position 23, the sum is 28, which is
        // greater than 27, so nearEnd is true; from position 22 the sum is 27, which is not
        // greater, so nearEnd is false.
        if (childCount + firstVisiblePosition > itemCount - 3) {
            nearEnd = true;
        } else {
            nearEnd = false;
        }
    }
}
