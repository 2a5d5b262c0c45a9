/*
 * Runs on the UI thread after a web login: it parses the JSON into a UserProfile, stores it
 * through AccountStore and closes the WebViewActivity.
 */
package com.brilazo.yunkandian.activity;

import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.user.model.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

class LoginSuccessTask implements Runnable {

    final LoginJsBridge bridge;
    final String json;

    LoginSuccessTask(LoginJsBridge bridge, String json) {
        this.bridge = bridge;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            JSONObject _root = new JSONObject(json);
            UserProfile info2 = UserProfile.parseFromJson(_root);
            if (info2 != null) {
                AccountStore.handleLoginSuccess(bridge.activity.context, info2);
            }
            // The page is finished even when parsing yields no profile; only a JSONException keeps
            // it open, because the throw skips this call.
            bridge.activity.finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
