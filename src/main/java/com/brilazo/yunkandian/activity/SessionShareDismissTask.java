/*
 * Delayed task from WebViewSessionShareTask that dismisses the WebViewActivity's dialog, if one
 * exists, one second after the WeChat request.
 */
package com.brilazo.yunkandian.activity;

class SessionShareDismissTask implements Runnable {

    final WebViewSessionShareTask task;

    SessionShareDismissTask(WebViewSessionShareTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.activity.dialog != null) {
            task.activity.dialog.dismiss();
        }
    }

}
