/*
 * Marks the swipe-back Activity as translucent once a swipe starts from an edge. The listener is
 * registered by SwipeBackDelegate.initSwipeBack, and only the edge-touch callback does anything.
 */
package com.brilazo.yunkandian.swipeback.app;

import com.brilazo.yunkandian.swipeback.SwipeBackUtils;
import com.brilazo.yunkandian.swipeback.SwipeListener;

/**
 * Makes the swipe back Activity translucent when an edge is touched
 */
class SwipeBackCloseListener implements SwipeListener {

    /**
     * Kept so the callback can reach the delegate's package-private activity field.
     */
    final SwipeBackDelegate delegate;

    SwipeBackCloseListener(SwipeBackDelegate swipeBackDelegate) {
        this.delegate = swipeBackDelegate;
    }

    @Override
    public void onScrollOverThreshold() {

    }

    @Override
    public void onEdgeTouch(int edgeFlag) {
        // Passes the Activity to SwipeBackUtils.convertActivityToTranslucent each time an edge is
        // touched, whichever edge flag it is.
        SwipeBackUtils.convertActivityToTranslucent(delegate.activity);
    }

    @Override
    public void onScrollStateChange(int state, float scrollPercent) {
    }

}
