/*
 * Starts load-more when the user stops scrolling near the end of the list. onScrolled recomputes
 * nearBottom from the layout manager after each scroll. onScrollStateChanged acts on that value
 * once scrolling becomes idle, and only if nothing is loading and hasMore is set.
 */
package com.brilazo.yunkandian.listpage;

import android.support.v7.widget.RecyclerView;

class ScrollListener extends RecyclerView.OnScrollListener {
    final ListController owner;
    boolean nearBottom = false;
    int visibleCount;
    int totalCount;
    int firstVisiblePosition;

    ScrollListener(ListController listController) {
        super();
        owner = listController;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                if (nearBottom && !owner.isLoading() && owner.hasMore) {
                    if (owner.listener != null) {
                        // The footer switches to state 5 before onLoadMore runs; the loading flag
                        // itself is set later by fetch.
                        owner.adapter.setFooterState(5);
                        owner.listener.onLoadMore();
                    }
                }
                break;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        visibleCount = owner.layoutManager.getChildCount();
        totalCount = owner.layoutManager.getItemCount();
        firstVisiblePosition = owner.layoutManager.findFirstVisibleItemPosition();
        // Near the end means fewer than three items lie past the visible ones. Example: with 20
        // items, first visible position 12 and 6 visible, 18 > 17, so it is true.
        if ((visibleCount + firstVisiblePosition) > totalCount - 3) {
            nearBottom = true;
        } else {
            nearBottom = false;
        }
    }
}
