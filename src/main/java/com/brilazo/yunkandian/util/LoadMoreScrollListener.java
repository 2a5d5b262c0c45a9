/*
 * Requests the next page when scrolling stops near the end of the list. onScrolled records whether
 * the last visible row is within three rows of the end, and onScrollStateChanged acts on that flag
 * once the list is idle.
 */
package com.brilazo.yunkandian.util;

import android.support.v7.widget.RecyclerView;

class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    final ListPresenter presenter;
    int visibleCount;
    int totalCount;
    int firstVisiblePosition;
    boolean nearEnd = false;
    LoadMoreScrollListener(ListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Acts only when no load is running and more pages exist: the footer is set to state 5
            // and then the callback's onStart is called.
            if (nearEnd && !presenter.loading && presenter.hasMore) {
                if (presenter.callback != null) {
                    presenter.adapter.setFooterState(5);
                    presenter.callback.onStart();
                }
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        visibleCount = presenter.layoutManager.getChildCount();
        totalCount = presenter.layoutManager.getItemCount();
        firstVisiblePosition = presenter.layoutManager.findFirstVisibleItemPosition();
        // For example, with 20 items, the first visible at position 12 and 6 visible, 18 > 17, so
        // nearEnd is true.
        if ((visibleCount + firstVisiblePosition) > totalCount - 3)
            nearEnd = true;
        else
            nearEnd = false;
    }
}
