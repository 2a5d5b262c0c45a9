/*
 * Refreshes the reading-history activity when a login-success broadcast arrives. Null intents,
 * empty actions and any other action are ignored.
 */
package com.brilazo.yunkandian.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brilazo.yunkandian.user.AccountStore;

class ReadHisLoginReceiver extends BroadcastReceiver {
    ReadHisLoginReceiver(final ReadHisActivity activity) {
        this.activity = activity;
    }

    /**
     * This is called only after onReceive has filtered out a null intent.
     */
    private void handleAction(final Intent intent) {
        final String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (action.equals(AccountStore.loginSuccessAction)) {
            this.activity.onRefresh();
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent != null) {
            handleAction(intent);
        }
    }

    final ReadHisActivity activity;
}
