/*
 * Listens for the share-state broadcast in the news web activity. It closes the loading dialog
 * and, when the share succeeded, starts BackgroundServer with the article id, URL and share
 * platform. Intents with no action or with another action are ignored.
 */
package com.brilazo.yunkandian.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.server.BackgroundServer;

class NewsWebShareResultReceiver extends BroadcastReceiver {
    NewsWebShareResultReceiver(final NewsWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (action.equals("com.brilazo.yunkandian.fav.share.state")) {
            // dialog消失
            if (this.activity.loadingDialog != null) {
                this.activity.loadingDialog.dismiss();
            }
            final String from = intent.getStringExtra("_from");
            // A missing or empty _from extra falls back to a default platform, so the service
            // always receives a non-empty value.
            String sharePlat = TextUtils.isEmpty(from) ? "weixin" : from;
            // A missing _isOK extra counts as failure, so no report is sent.
            final boolean isOK = intent.getBooleanExtra("_isOK", false);
            if (isOK) {
                Logger.log(this.activity.logTag, "tree this is \u5206\u4eab\u6210\u529f \u51c6\u5907\u53d1\u9001\u6570\u636e");
                final Intent backIntent = new Intent(BackgroundServer.shareDataAction);
                backIntent.setClass(this.activity.context, BackgroundServer.class);
                // The numeric id is joined with an empty string so that it is sent as text.
                backIntent.putExtra("_id", activity.articleData.newsId + "");
                backIntent.putExtra("_url", this.activity.articleData.url);
                backIntent.putExtra("_from", sharePlat);
                this.activity.startService(backIntent);
            }
        }
    }

    final NewsWebActivity activity;
}
