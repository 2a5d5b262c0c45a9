/*
 * Runnable that clears the settings screen's cache, then posts message 2 with arg1 set to 1, which
 * SettingHandler takes as the signal that clearing is done.
 */
package com.brilazo.yunkandian.activity;

import android.os.Message;

class CacheClearTask implements Runnable {

    final SettingActivity activity;

    CacheClearTask(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.clearCache();
        activity.handler.sendMessage(Message.obtain(activity.handler, 2, 1, -1));
    }
}
