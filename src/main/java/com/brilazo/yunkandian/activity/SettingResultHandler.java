/*
 * Handles the reply to the logout request sent from the settings screen. Success and failure run
 * the same steps, so the local logout always completes whatever the server returns.
 */
package com.brilazo.yunkandian.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilazo.yunkandian.user.AccountStore;

import cz.msebera.android.httpclient.Header;

class SettingResultHandler extends AsyncHttpResponseHandler {

    final SettingActivity activity;

    SettingResultHandler(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // -1 is Activity.RESULT_OK. It is reported to the caller before the logout broadcast goes
        // out and the screen closes.
        activity.setResult(-1);
        AccountStore.sendLogoutBroadcast(activity.context);
        activity.finish();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        activity.setResult(-1);
        AccountStore.sendLogoutBroadcast(activity.context);
        activity.finish();
    }
}
