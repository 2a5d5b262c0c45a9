/*
 * Holds the id, shadow geometry and current touch position of a dragged item, and tests whether
 * that position is close enough to an edge to trigger auto-scroll.
 */
package com.brilazo.yunkandian.adpater.drag;

import android.graphics.Point;
import android.graphics.PointF;

/**
 * Track an item that is being dragged
 */
final class DragItem {
    private final long itemId;
    private final PointF position;
    private final Point shadowSize;
    private final Point shadowOffset;

    public DragItem(long itemId, Point thumbSize, Point thumbOffset,
                    PointF position) {
        this.itemId = itemId;
        // Size and offset are copied. The position is kept by reference and updated in place by
        // setPosition.
        this.shadowSize = new Point(thumbSize);
        this.shadowOffset = new Point(thumbOffset);
        this.position = position;
    }

    long getItemId() {
        return itemId;
    }

    void setPosition(float x, float y) {
        position.set(x, y);
    }

    boolean isPastRightEdge(int width) {
        // The margin is the part of the shadow to the right of the finger. A width of 1000, shadow
        // 200 and offset 50 make any x above 850 count.
        return position.x > width - (shadowSize.x - shadowOffset.x);
    }

    boolean isPastLeftEdge() {
        return position.x < shadowOffset.x;
    }

    boolean isPastBottomEdge(int height) {
        return position.y > height - (shadowSize.y - shadowOffset.y);
    }

    boolean isPastTopEdge() {
        return position.y < shadowOffset.y;
    }
}
