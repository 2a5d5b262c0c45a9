/*
 * Applies cache results to SettingActivity on this handler's looper thread: message 2 from
 * CacheClearTask and message 3 from CacheSizeTask both update the cache-size label.
 */
package com.brilazo.yunkandian.activity;

import android.os.Handler;
import android.os.Message;

class SettingHandler extends Handler {

    final SettingActivity activity;

    SettingHandler(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2: {
                // Only arg1 equal to 1, as CacheClearTask sends it, counts as done; the progress
                // dialog then closes and the label resets to zero.
                if (msg.arg1 == 1) {
                    if (activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                    }
                    activity.cacheSizeView.setText("0Kb");
                }
                break;
            }
            case 3: {
                String size = (String) msg.obj;
                activity.cacheSizeView.setText(size);
                break;
            }
        }
    }
}
