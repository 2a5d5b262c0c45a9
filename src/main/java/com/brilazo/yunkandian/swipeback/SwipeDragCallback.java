/*
 * Gives ViewDragHelper the swipe-back rules for one SwipeBackLayout through its package-level
 * fields. The content is captured only for a left-edge, mostly horizontal drag and kept between 0
 * and its width. Each move goes to onContentMoved, and on release the content settles past its
 * width or back to 0.
 */
package com.brilazo.yunkandian.swipeback;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

/**
 * Lets the content be dragged right from the left edge only, and settles it out or back on
 * release.
 */
class SwipeDragCallback extends ViewDragHelper.Callback {

    final SwipeBackLayout layout;

    SwipeDragCallback(SwipeBackLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        boolean edgeTouched = layout.dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        if (edgeTouched) {
            for (SwipeListener listener : layout.listeners) {
                listener.onEdgeTouch(ViewDragHelper.EDGE_LEFT);
            }
            // Re-armed on each edge touch, so onScrollOverThreshold can fire again in the new
            // drag.
            layout.scrollOverThreshold = true;
        }
        // a mostly vertical move is left to the content (lists, web pages)
        boolean horizontal = !layout.dragHelper.checkTouchSlop(ViewDragHelper.DIRECTION_VERTICAL, pointerId);
        return edgeTouched && horizontal && child == layout.contentView;
    }

    @Override
    public int getViewHorizontalDragRange(View child) {
        return 1;
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        return Math.min(child.getWidth(), Math.max(left, 0));
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        layout.onContentMoved(left);
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        // Any rightward fling closes and any leftward one returns; with no velocity, more than 0.3
        // of the width must have moved, e.g. 400 of 1080 pixels.
        boolean close = xvel > 0 || (xvel == 0 && layout.scrollPercent > SwipeBackLayout.SCROLL_THRESHOLD);
        int left = close ? releasedChild.getWidth() + SwipeBackLayout.OVERSCROLL_DISTANCE : 0;
        layout.dragHelper.settleCapturedViewAt(left, 0);
        layout.invalidate();
    }

    @Override
    public void onViewDragStateChanged(int state) {
        for (SwipeListener listener : layout.listeners) {
            listener.onScrollStateChange(state, layout.scrollPercent);
        }
    }
}
