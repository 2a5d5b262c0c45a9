/*
 * Stores the list's scroll state in the drag adapter. It re-runs auto-scroll when the list goes
 * idle or has just scrolled, so a drag held near an edge keeps scrolling.
 */
package com.brilazo.yunkandian.adpater.drag;

import android.support.v7.widget.RecyclerView;

class ScrollTracker extends RecyclerView.OnScrollListener{
    final DragAdapter adapter;

    ScrollTracker(DragAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
        // scrollIfDragging acts only in the idle state, so the state must be stored before the
        // call.
        adapter.scrollState = newState;
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                adapter.scrollIfDragging(recyclerView);
                break;
        }
    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
        recyclerView.post(new AutoScrollRunnable(this, recyclerView));
    }
}
