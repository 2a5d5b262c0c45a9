/*
 * Carries one object to listener.onData when TaskExecutor runs it; dispatchData creates it.
 */
package com.brilazo.yunkandian.listpage;

class DataRunnable implements Runnable {
    final ListController owner;
    Object data;

    public DataRunnable(ListController listController, Object obj) {
        super();
        owner = listController;
        data = obj;
    }

    @Override
    public void run() {
        owner.listener.onData(data);
    }
}
