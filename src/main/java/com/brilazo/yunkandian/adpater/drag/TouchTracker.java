/*
 * Records every intercepted touch position in the drag adapter without consuming the event, so a
 * drag can start at the finger's location.
 */
package com.brilazo.yunkandian.adpater.drag;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

class TouchTracker implements RecyclerView.OnItemTouchListener {
    final DragAdapter adapter;

    TouchTracker(DragAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Returning false leaves all touches to the list and its children; startDragAtTouch later
        // reads this point.
        adapter.lastTouch.set(e.getX(), e.getY());
        return false;
    }
}
