/*
 * Posted by ScrollTracker after every scroll callback. When run, it asks the drag adapter to keep
 * auto-scrolling if an item is still being dragged.
 */
package com.brilazo.yunkandian.adpater.drag;

import android.support.v7.widget.RecyclerView;

class AutoScrollRunnable implements Runnable {
    final ScrollTracker scrollTracker;
    final RecyclerView recyclerView;

    AutoScrollRunnable(ScrollTracker scrollTracker, RecyclerView recyclerView) {
        this.scrollTracker = scrollTracker;
        this.recyclerView = recyclerView;
    }
    
    @Override
    public void run() {
        scrollTracker.adapter.scrollIfDragging(recyclerView);
    }
}
