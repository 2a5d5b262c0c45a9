/*
 * Runnable that dismisses the dialog held by a WeiboShareRunnable, posted back once the share
 * request is sent.
 */
package com.brilazo.yunkandian.view;

class DismissDialogRunnable implements Runnable {

    private final WeiboShareRunnable task;

    DismissDialogRunnable(WeiboShareRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Reaches the dialog through the task, so it needs no reference of its own.
        task.dialog.dismiss();
    }
}
