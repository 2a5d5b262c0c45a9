/*
 * Runnable that measures the cache, formats the size with CommonUtils.formatSize and posts the
 * text as message 3, which SettingHandler writes into the cache-size label.
 */
package com.brilazo.yunkandian.activity;

import android.os.Message;

import com.brilazo.yunkandian.util.CommonUtils;

class CacheSizeTask implements Runnable {

    final SettingActivity activity;

    CacheSizeTask(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long size = activity.computeCacheSize();
        String cacheSize = CommonUtils.formatSize(size);
        activity.handler.sendMessage(Message.obtain(activity.handler, 3, cacheSize));
    }
}
