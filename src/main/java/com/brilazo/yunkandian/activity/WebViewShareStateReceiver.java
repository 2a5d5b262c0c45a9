/*
 * Listens for the share-state broadcast and closes the activity's dialog on each matching action,
 * whatever the outcome. When the page has a url, the share succeeded and the activity's status is
 * 1, it asks BackgroundServer to record the share for the page's id and url.
 */
package com.brilazo.yunkandian.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.server.BackgroundServer;

class WebViewShareStateReceiver extends BroadcastReceiver {

    final WebViewActivity activity;

    WebViewShareStateReceiver(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && action.equals("com.brilazo.yunkandian.fav.share.state")) {
                if (activity.dialog != null) activity.dialog.dismiss();
                // Without a url nothing is sent, though the dialog has already been dismissed.
                if (!TextUtils.isEmpty(activity.url)) {
                    // A missing _isOK extra counts as a failed share.
                    boolean isOK = intent.getBooleanExtra("_isOK", false);
                    if (isOK && activity.status == 1) {
                        Logger.debug(getClass().getSimpleName(), "tree this is 分享成功 准备发送数据");
                        Intent intent1 = new Intent(BackgroundServer.shareDataAction);
                        // setClass makes the intent explicit, so only BackgroundServer gets the
                        // shareDataAction request.
                        intent1.setClass(activity.context, BackgroundServer.class);
                        intent1.putExtra("_id", activity.id);
                        intent1.putExtra("_url", activity.url);
                        activity.startService(intent1);
                    }
                }
            }
        }
    }
}
