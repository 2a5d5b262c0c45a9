/*
 * Posted by MoveAnimationListener to tell the drag adapter that an item moved between two
 * positions, after onMove has accepted the move.
 */
package com.brilazo.yunkandian.adpater.drag;

class MoveItemRunnable implements Runnable {
    final MoveAnimationListener moveListener;
    final int fromPosition;
    final int toPosition;

    MoveItemRunnable(MoveAnimationListener listener, int fromPosition, int toPosition) {
        this.moveListener = listener;
        this.fromPosition = fromPosition;
        this.toPosition = toPosition;
    }
    
    @Override
    public void run() {
        moveListener.dragListener.adapter.notifyItemMoved(fromPosition, toPosition);
    }
}
