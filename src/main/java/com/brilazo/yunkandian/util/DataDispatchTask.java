/*
 * Runnable that passes a downloaded response body and its refresh flag to
 * ListPresenter.notifyLoaded; ListResponseHandler submits it to TaskExecutor.
 */
package com.brilazo.yunkandian.util;

class DataDispatchTask implements Runnable {
    final ListPresenter presenter;
    String content;
    boolean refresh;

    public DataDispatchTask(ListPresenter presenter, String content, boolean isRefresh) {
        this.presenter = presenter;
        this.content = content;
        this.refresh = isRefresh;
    }

    @Override
    public void run() {
        presenter.notifyLoaded(content,refresh);
    }
}
