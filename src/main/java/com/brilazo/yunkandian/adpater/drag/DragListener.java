package com.brilazo.yunkandian.adpater.drag;

import android.graphics.PointF;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Handle drag events and perform repositioning
 */
final class DragListener implements View.OnDragListener {
    /**
     * Held weakly so this listener does not keep the RecyclerView alive.
     */
    private final WeakReference recyclerRef;
    final DragAdapter adapter;
    /**
     * The Float.MIN_VALUE pair marks "no move pending". Several classes test it with equals.
     */
    final PointF lastTouch = new PointF(Float.MIN_VALUE, Float.MIN_VALUE);
    private long draggingId = RecyclerView.NO_ID;
    private DragItem draggingItem;

    public DragListener(final RecyclerView recycler, DragAdapter adapter) {
        this.recyclerRef = new WeakReference<>(recycler);
        this.adapter = adapter;
    }

    void resetLastTouch() {
        lastTouch.set(Float.MIN_VALUE, Float.MIN_VALUE);
    }

    long getDraggingId() {
        return draggingId;
    }

    DragItem getDraggingItem() {
        return draggingItem;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // ignore everything except the RecyclerView we want to track
        if (v != recyclerRef.get()) {
            return false;
        }

        final Object localState = event.getLocalState();
        // Only drags started by DragViewHolder carry a DragItem as local state.
        if (!(localState instanceof DragItem)) {
            // not one of ours; ignore
            return false;
        }

        final RecyclerView recyclerView = (RecyclerView) v;
        final DragItem dragItem = (DragItem) localState;
        final long id = dragItem.getItemId();
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                // Mark that we're dragging the item we're specified as the dragItem
                draggingId = id;
                // Find the item in question and notify it that it's being moved
                final RecyclerView.ViewHolder vh = recyclerView.findViewHolderForItemId(id);
                final int pos = vh.getAdapterPosition();
                // Rebinding lets the adapter draw the item as dragged while getDraggingItemId
                // matches it.
                adapter.notifyItemChanged(pos);
                break;

            case DragEvent.ACTION_DRAG_LOCATION:
                // Update location to track dragged item.
                final float x = event.getX();
                final float y = event.getY();

                // See if the dragged item is over another position
                final int draggedPos = adapter.getPositionForId(id);
                int toPos = RecyclerView.NO_POSITION;
                final View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
                if (child != null) {
                    toPos = recyclerView.getChildViewHolder(child).getAdapterPosition();
                }
                // A move is needed only over a real position that differs from the item's own.
                final boolean needMove = (toPos >= 0 && draggedPos != toPos);
                if (needMove) {
                    final RecyclerView.ItemAnimator ia = recyclerView.getItemAnimator();
                    // Only the first location after a reset queues a move. Later events just
                    // refresh lastTouch, so at most one move waits on the animator.
                    final boolean lastTouchIsReset =
                            lastTouch.equals(Float.MIN_VALUE, Float.MIN_VALUE);
                    lastTouch.set(x, y);
                    if (lastTouchIsReset) {
                        // Move the item once the running animations have finished
                        ia.isRunning(new MoveAnimationListener(this, id, recyclerView));
                    }
                }

                // Update our dragItem
                draggingItem = dragItem;
                // This mutates the DragItem shared with the drag. autoScroll reads it for its edge
                // checks.
                draggingItem.setPosition(x, y);
                adapter.autoScroll(recyclerView, dragItem);
                break;

            case DragEvent.ACTION_DROP:
                adapter.onDrop();
                break;

            case DragEvent.ACTION_DRAG_ENDED:
                // Cleared before waiting on animations, so rebinds draw the item as no longer
                // dragged.
                draggingId = RecyclerView.NO_ID;
                draggingItem = null;
                // Reset dragging state and finish once the animations are done
                final RecyclerView.ItemAnimator ia = recyclerView.getItemAnimator();
                ia.isRunning(new DropAnimationListener(this, id, recyclerView));
                break;
        }

        // Returning true keeps drag events coming to this view.
        return true;
    }
}
