/*
 * Receives broadcasts for the profile screen and acts on two actions. A nickname-change broadcast
 * reloads the stored UserProfile, shows its nickname and triggers the activity's refresh
 * broadcast. A WeChat login broadcast opens the binding dialog and passes the delivered token,
 * openid and profile to the activity's bindAccount. Every other action is ignored.
 */
package com.brilazo.yunkandian.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.user.model.UserProfile;
import com.brilazo.yunkandian.util.BroadcastActions;

class LoginStatusReceiver extends BroadcastReceiver{
    final MyInformationActivity activity;

    LoginStatusReceiver(MyInformationActivity activity) {
        this.activity = activity;
    }
    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        // A null or empty action is ignored, as is any action not matched below.
        if (!TextUtils.isEmpty(action)) {
            if (BroadcastActions.ACTION_CHANGE_USER_NAME
                    .equals(action)) {
                UserProfile userInfo2 = AccountStore
                        .loadUserInfo(this.activity.context);
                if (userInfo2 != null) {
                    if (!TextUtils.isEmpty(userInfo2.nickname)) {
                        // The nickname is shown in phoneText. An empty nickname leaves the earlier
                        // text in place.
                        this.activity.phoneText.setText(userInfo2.nickname);
                    }
                }
                // Sent even when no user is stored, so a refresh is requested in either case.
                this.activity.sendRefreshBroadcast();
            } else if ("com.brilazo.yunkandian.action_weichat_login".equals(action)){

                // The WeChat login broadcast carries a serialized UserProfile under "_user", plus
                // token, openid and unionid extras. Without "_user" nothing happens.
                UserProfile userInfo2 = (UserProfile) intent.getSerializableExtra("_user");
                if(userInfo2!=null){
                    String accessToken = intent.getStringExtra("_access_token");
                    String openId = intent.getStringExtra("_open_id");
                    this.activity.showBindingDialog();
                    String unionId = intent.getStringExtra("_unionid");
                    // Only the WeChat path passes a unionId; the QQ and Weibo binds pass "".
                    // avatar fills both avatar arguments.
                    this.activity.bindAccount(accessToken, "weixin",openId,userInfo2.nickname,
                            userInfo2.avatar,userInfo2.avatar,userInfo2.gender,unionId);
                }

            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is dropped before getAction could be called on it.
        if (intent != null) {
            handleIntent(intent);
        }
    }
}
