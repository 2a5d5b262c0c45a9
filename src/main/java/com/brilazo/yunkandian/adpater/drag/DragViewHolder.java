package com.brilazo.yunkandian.adpater.drag;

import android.graphics.Point;
import android.graphics.PointF;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A ViewHolder that allows dragged items
 */
public abstract class DragViewHolder extends RecyclerView.ViewHolder {
    final DragAdapter adapter;

    /**
     * Constructor
     * 
     * @param adapter the parent adapter
     * @param itemView The view this ViewHolder is for
     */
    public DragViewHolder(DragAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }

    /**
     * Create a {@link View.DragShadowBuilder} to use for when starting
     * a drag.
     * 
     * @param dragView The view being dragged
     * @param thumbOffset Offset of the thumbnail image to position it
     *            under the user's finger
     * @return A {@link View.DragShadowBuilder} for the drag shadow
     *         displayed under the user's finger
     */
    public View.DragShadowBuilder createDragShadow(View dragView, Point thumbOffset) {
        return new DragShadow(dragView, thumbOffset);
    }
    
    public final void startDragAtTouch() {
        final PointF lastTouch = adapter.getLastTouch();
        // Converts the touch to item-relative coordinates. A touch at x 300 over an item at x 100
        // gives offset 200, so the shadow stays under the finger.
        final int x = (int) (lastTouch.x - itemView.getX());
        final int y = (int) (lastTouch.y - itemView.getY());
        startDrag(createDragShadow(itemView, new Point(x, y)));
    }

    /**
     * Start dragging a view from this ViewHolder over a RecyclerView.
     * 
     * @param dragShadowBuilder Prebuilt DragShadow to use
     */
    public final void startDrag(View.DragShadowBuilder dragShadowBuilder) {
        final Point thumbSize = new Point();
        final Point thumbOffset = new Point();
        // The shadow metrics are taken first so DragItem knows the shadow size and offset for edge
        // checks.
        dragShadowBuilder.onProvideShadowMetrics(thumbSize, thumbOffset);
        // The DragItem is the local state DragListener looks for. Its position is the fresh copy
        // from getLastTouch.
        itemView.startDrag(null, dragShadowBuilder, new DragItem(getItemId(),
                thumbSize,
                thumbOffset,
                adapter.getLastTouch()), 0);
        // Rebinds so the item can draw its dragged state.
        adapter.notifyItemChanged(getAdapterPosition());
    }
}
