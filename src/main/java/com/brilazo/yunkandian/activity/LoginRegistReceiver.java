/*
 * Listens for broadcasts while the login screen is registered and finishes that screen when the
 * registration-success action arrives. A null intent or any other action is ignored.
 */
package com.brilazo.yunkandian.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.util.BroadcastActions;

class LoginRegistReceiver extends BroadcastReceiver{
    final LoginActivity loginActivity;

    LoginRegistReceiver(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (BroadcastActions.ACTION_REGIT_SUCCESS.equals(action)) {
                Logger.debug("tag", "tree 注册成功");
                loginActivity.finish();
            }
        }
    }
}
