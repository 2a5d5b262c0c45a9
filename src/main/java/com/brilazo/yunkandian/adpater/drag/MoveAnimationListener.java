/*
 * Applies one pending reorder after the item animator settles. It finds the row under the last
 * recorded touch and asks the adapter to move the dragged item there.
 */
package com.brilazo.yunkandian.adpater.drag;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class MoveAnimationListener implements RecyclerView.ItemAnimator.ItemAnimatorFinishedListener {
    final DragListener dragListener;
    final long itemId;
    final RecyclerView recyclerView;

    MoveAnimationListener(DragListener dragListener, long itemId, RecyclerView recyclerView) {
        this.dragListener = dragListener;
        this.itemId = itemId;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onAnimationsFinished() {
        // A reset lastTouch means the move was already handled or auto-scroll cleared it, so
        // nothing is done.
        if (!dragListener.lastTouch.equals(Float.MIN_VALUE, Float.MIN_VALUE)) {
            final int pos = dragListener.adapter.getPositionForId(itemId);
            // Find the view that the recycler thinks we're over
            View child = recyclerView.findChildViewUnder(dragListener.lastTouch.x, dragListener.lastTouch.y);
            if (child != null) {
                int toPos = recyclerView.getChildViewHolder(child).getAdapterPosition();
                if (dragListener.adapter.onMove(pos, toPos)) {
                    // When the move involves position 0, the list is scrolled to the top first so
                    // it stays anchored at the first row.
                    if (pos == 0 || toPos == 0) {
                        recyclerView.scrollToPosition(0);
                    }
                    // The move notification is posted to run later instead of inside the animator
                    // callback.
                    recyclerView.post(new MoveItemRunnable(this, pos, toPos));
                }
            }
            dragListener.resetLastTouch();
        }
    }
}
