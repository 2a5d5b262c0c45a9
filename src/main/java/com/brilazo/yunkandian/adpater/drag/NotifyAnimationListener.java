/*
 * Last step of a retried drop: once animations finish, it refreshes the dropped item at the
 * position the adapter currently reports for its id.
 */
package com.brilazo.yunkandian.adpater.drag;

import android.support.v7.widget.RecyclerView;

class NotifyAnimationListener implements RecyclerView.ItemAnimator.ItemAnimatorFinishedListener {
    final RetryRunnable runner;

    NotifyAnimationListener(RetryRunnable runner) {
        this.runner = runner;
    }
    
    @Override
    public void onAnimationsFinished() {
        runner.listener.dragListener.adapter.notifyItemChanged(runner.listener.dragListener.adapter.getPositionForId(runner.listener.itemId));
    }
}
