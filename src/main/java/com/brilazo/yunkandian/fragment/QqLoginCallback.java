/*
 * Completion callback for the QQ login. An empty or "{}" response is logged as a failure and
 * ignored. Otherwise the result goes to LoginFragment.handleQqLoginResult. A follow-up
 * get_simple_userinfo request is started with the shared Tencent token. The openid and access
 * token are kept on the fragment in a new LoginPair.
 */
package com.brilazo.yunkandian.fragment;

import android.text.TextUtils;

import com.brilazo.yunkandian.ctrl.Logger;
import com.tencent.connect.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

class QqLoginCallback extends QqJsonListener {
    final LoginFragment owner;

    QqLoginCallback(LoginFragment loginFragment) {
        super(loginFragment);
        owner = loginFragment;
    }

    protected void onJsonComplete(JSONObject jsonObject) {
        if (jsonObject == null || TextUtils.isEmpty(jsonObject.toString())
                || jsonObject.toString().equals("{}")) {
            Logger.debug(owner.logTag, "tree this is 登录失败");
            return;
        }
        // the response carries the access token, so it is not logged
        Logger.debug(owner.logTag, "tree this is from qq");
        LoginFragment.handleQqLoginResult(jsonObject);
        UserInfo userInfo = new UserInfo(owner.context,
                LoginFragment.tencent.getQQToken());
        userInfo.getUserInfo(new QqLoginListener(owner, owner.context, "get_simple_userinfo"));
        // The pair is replaced before its fields are read. If openid is missing the exception
        // skips both assignments; if only access_token is missing, second is already set.
        owner.thirdPartyListener = new LoginPair();
        try {
            owner.thirdPartyListener.second = jsonObject
                    .getString("openid");
            owner.thirdPartyListener.first = jsonObject.getString("access_token");
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }
}
