/*
 * Runnable that passes a response body and its refresh flag to handleResponse on the withdrawal
 * progress activity, so parsing runs on the thread that executes it.
 */
package com.brilazo.yunkandian.activity;

class GetCashProgressParseTask implements Runnable{
    String json;
    boolean refresh;
    final GetCashProgrssActivity getCashProgressActivity;

    public GetCashProgressParseTask(GetCashProgrssActivity getCashProgressActivity,
            String json, boolean refresh) {
        this.getCashProgressActivity = getCashProgressActivity;
        this.json = json;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        getCashProgressActivity.handleResponse(json, refresh);
    }
}
