package com.brilazo.yunkandian.swipeback;

/**
 * Told about a SwipeBackLayout's swipe: its drag state and how far the content has moved, a touch
 * on the tracked edge, and the first pass over the close threshold while dragging.
 */
public interface SwipeListener {

    /**
     * @param state         a ViewDragHelper state (STATE_IDLE, STATE_DRAGGING, STATE_SETTLING)
     * @param scrollPercent how far the content has moved, as a share of its width
     */
    void onScrollStateChange(int state, float scrollPercent);

    /**
     * @param edgeFlag the edge touched, ViewDragHelper.EDGE_LEFT
     */
    void onEdgeTouch(int edgeFlag);

    void onScrollOverThreshold();
}
