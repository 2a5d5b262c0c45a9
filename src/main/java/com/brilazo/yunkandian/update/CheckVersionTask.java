/*
 * Runs a version check off the main thread for UpdateVersionService. The check only happens when
 * needStart is true; otherwise the task finishes without doing anything.
 */
package com.brilazo.yunkandian.update;

import android.os.AsyncTask;

public class CheckVersionTask extends AsyncTask<Void, Integer, Void> {
    final UpdateVersionService service;
    public boolean needStart;
    public int type;

    /**
     * Defaults type to 1, the value for which broadcastVersionCheck never shows the latest-version
     * toast.
     */
    public CheckVersionTask(UpdateVersionService service, boolean needStart) {
        super();
        this.service = service;
        this.needStart = needStart;
        this.type = 1;
    }

    public CheckVersionTask(UpdateVersionService service, boolean needStart, int type) {
        super();
        this.service = service;
        this.needStart = needStart;
        this.type = type;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The network fetch runs here on the executor's worker thread, not on the main thread.
        if (needStart) {
            service.broadcastVersionCheck(type);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }
}
