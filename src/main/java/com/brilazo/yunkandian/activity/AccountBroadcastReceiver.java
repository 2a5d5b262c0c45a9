/*
 * Receives a broadcast carrying a third-party login result and hands it to the account activity.
 * That activity shows a binding dialog and then binds the account with the token, open id and
 * profile fields taken from the intent extras.
 */
package com.brilazo.yunkandian.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brilazo.yunkandian.user.model.UserProfile;

class AccountBroadcastReceiver extends BroadcastReceiver {
    AccountBroadcastReceiver(final AcountMangerAcitvity accountActivity) {
        this.accountActivity = accountActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        UserProfile user = (UserProfile) intent.getSerializableExtra("_user");
        // Without a profile nothing is bound. The token and open id extras are read only after
        // this check and may still be null when passed on.
        if (user == null) {
            return;
        }
        String accessToken = intent.getStringExtra("_access_token");
        String openId = intent.getStringExtra("_open_id");
        this.accountActivity.showBindingDialog();
        this.accountActivity.bindThirdParty(
                accessToken, "weixin", openId, user.nickname,
                user.avatar, user.avatar, user.gender);
    }

    final AcountMangerAcitvity accountActivity;
}
