/*
 * Delayed task from WebViewTimelineShareTask that dismisses the WebViewActivity's dialog, if one
 * exists, one second after sending.
 */
package com.brilazo.yunkandian.activity;

class TimelineShareDismissTask implements Runnable {

    final WebViewTimelineShareTask task;

    TimelineShareDismissTask(WebViewTimelineShareTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.activity.dialog != null) {
            task.activity.dialog.dismiss();
        }
    }

}
