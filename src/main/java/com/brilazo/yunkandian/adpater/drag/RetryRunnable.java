/*
 * Posted when a drop refresh found a stale position; it waits for the item animator again before
 * notifying.
 */
package com.brilazo.yunkandian.adpater.drag;

class RetryRunnable implements Runnable {
    final DropAnimationListener listener;

    RetryRunnable(DropAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.recyclerView.getItemAnimator().isRunning(new NotifyAnimationListener(this));
    }
}
