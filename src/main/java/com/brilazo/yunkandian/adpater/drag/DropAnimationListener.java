/*
 * Finishes a drop once the item animator is idle by reporting the drag end to the adapter and
 * refreshing the dropped item. If the item's holder sits at a different position than the adapter
 * reports, the refresh is deferred through RetryRunnable until another animation pass ends.
 */
package com.brilazo.yunkandian.adpater.drag;

import android.support.v7.widget.RecyclerView;

class DropAnimationListener implements RecyclerView.ItemAnimator.ItemAnimatorFinishedListener {
    final DragListener dragListener;
    final long itemId;
    final RecyclerView recyclerView;

    DropAnimationListener(DragListener dragListener, long itemId, RecyclerView recyclerView) {
        this.dragListener = dragListener;
        this.itemId = itemId;
        this.recyclerView = recyclerView;
    }
    
    @Override
    public void onAnimationsFinished() {
        final int draggingIdPosition = dragListener.adapter.getPositionForId(itemId);
        // Tell our observers that we're done
        dragListener.adapter.onDragEnd();
        final RecyclerView.ViewHolder child = recyclerView.findViewHolderForItemId(itemId);
        // For example, a holder still at position 3 while the adapter reports 4 is treated as
        // stale, so the notify waits.
        if (child != null && child.getAdapterPosition() != draggingIdPosition) {
            // Try again after the item animator is done
            recyclerView.post(new RetryRunnable(this));
        } else {
            // Refresh the item at its current position
            dragListener.adapter.notifyItemChanged(dragListener.adapter.getPositionForId(itemId));
        }
    }
}
