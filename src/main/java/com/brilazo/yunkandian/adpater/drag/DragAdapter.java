package com.brilazo.yunkandian.adpater.drag;

import android.content.res.Resources;
import android.graphics.PointF;
import android.support.v7.widget.RecyclerView;

/**
 * An adapter that supports dragging items. Handles drag
 * tracking and notifications
 */
abstract public class DragAdapter extends RecyclerView.Adapter {
    private static final String TAG = DragAdapter.class.getSimpleName();
    private final DragListener dragListener;
    private final int scrollStep;
    int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    final PointF lastTouch = new PointF();

    /**
     * Constructor
     * 
     * @param recyclerView To track drag events over
     */
    public DragAdapter(RecyclerView recyclerView) {
        // Stable ids are required because the drag follows the item by id across moves.
        setHasStableIds(true);
        // scroll step of 2dp
        scrollStep = (int) (2 * Resources.getSystem().getDisplayMetrics().density);
        dragListener = new DragListener(recyclerView, this);
        // Replaces any drag listener already set on this RecyclerView.
        recyclerView.setOnDragListener(dragListener);
        recyclerView.addOnItemTouchListener(new TouchTracker(this));
        recyclerView.addOnScrollListener(new ScrollTracker(this));
    }

    /**
     * Keeps autoscrolling between drag events. It runs when scrolling settles or after each scroll
     * frame, and acts only while idle.
     */
    void scrollIfDragging(RecyclerView recyclerView) {
        switch (scrollState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                // Check our drag item status
                final DragItem item = dragListener.getDraggingItem();
                // If the finger is close to an edge, keep scrolling
                if (item != null) {
                    autoScroll(recyclerView, item);
                }
                break;
        }
    }

    /**
     * Return the adapter position for the specified id.
     * 
     * @param id An existing id in the dataset
     * @return The current adapter position
     */
    public abstract int getPositionForId(long id);

    /**
     * Attempt to automatically scroll the {@code recyclerView} based upon the
     * dragged {@code item}
     */
    void autoScroll(RecyclerView recyclerView, DragItem item) {
        // Horizontal is checked first, so a layout that scrolls both ways never scrolls vertically
        // here.
        if (recyclerView.getLayoutManager().canScrollHorizontally()) {
            if (recyclerView.canScrollHorizontally(-1) && item.isPastLeftEdge()) {
                recyclerView.scrollBy(-scrollStep, 0);
                // Scrolling shifts items under the finger, so any pending move is cancelled.
                dragListener.resetLastTouch();
            } else if (recyclerView.canScrollHorizontally(1) && item.isPastRightEdge(recyclerView.getWidth())) {
                recyclerView.scrollBy(scrollStep, 0);
                dragListener.resetLastTouch();
            }
        } else if (recyclerView.getLayoutManager().canScrollVertically()) {
            if (recyclerView.canScrollVertically(-1) && item.isPastTopEdge()) {
                recyclerView.scrollBy(0, -scrollStep);
                dragListener.resetLastTouch();
            } else if (recyclerView.canScrollVertically(1) && item.isPastBottomEdge(recyclerView.getHeight())) {
                recyclerView.scrollBy(0, scrollStep);
                dragListener.resetLastTouch();
            }
        }
    }

    /**
     * Indicate that an item should be moved to the new position if allowed.
     * 
     * @param fromPosition Current, valid adapter position of item to move
     * @param toPosition New, valid adapter position to move the item
     * @return {@code true} if the item can be moved to the new position
     */
    public abstract boolean onMove(int fromPosition, int toPosition);

    /**
     * Called when dragging ends.
     */
    public abstract void onDragEnd();

    /**
     * Called when a drop occurs
     */
    public void onDrop() {
    }

    /**
     * @return The item that is currently being dragged, or {@link RecyclerView#NO_ID}
     */
    public long getDraggingItemId() {
        return dragListener.getDraggingId();
    }

    /**
     * Returns a copy, so callers cannot change the tracked touch point.
     */
    public PointF getLastTouch() {
        return new PointF(lastTouch.x, lastTouch.y);
    }
}
