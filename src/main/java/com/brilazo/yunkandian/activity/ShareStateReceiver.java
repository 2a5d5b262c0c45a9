/*
 * Broadcast receiver for the thumbnail activity that reacts to the share-result action. Every
 * matching broadcast dismisses the loading dialog. When "_isOK" is true, it starts
 * BackgroundServer with shareDataAction, passing the news id, shareDesc and the share source so
 * the share can be reported.
 */
package com.brilazo.yunkandian.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.server.BackgroundServer;

class ShareStateReceiver extends BroadcastReceiver {
    final NewsThumbnailActivity activity;

    ShareStateReceiver(NewsThumbnailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        // Broadcasts with any other action, or none, are ignored and leave the loading dialog
        // showing.
        if (TextUtils.isEmpty(action) || !action.equals("com.brilazo.yunkandian.fav.share.state")) {
            return;
        }
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
        }
        String shareType = intent.getStringExtra("_from");
        if (TextUtils.isEmpty(shareType)) {
            // A missing source defaults to "weixin".
            shareType = "weixin";
        }
        if (intent.getBooleanExtra("_isOK", false)) {
            Logger.log(this.activity.tag, "tree this is 分享成功 准备发送数据");
            Intent intent2 = new Intent(BackgroundServer.shareDataAction);
            intent2.setClass(this.activity.context, BackgroundServer.class);
            // The id is concatenated into a String, so the service receives a string extra.
            intent2.putExtra("_id", "" + this.activity.newsInfo.id);
            // shareDesc is the value ThumbnailTreeTask reads from the JSON "link" key.
            intent2.putExtra("_url", this.activity.shareDesc);
            intent2.putExtra("_from", shareType);
            this.activity.startService(intent2);
        }
    }
}
