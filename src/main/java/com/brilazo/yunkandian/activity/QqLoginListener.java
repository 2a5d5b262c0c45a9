/*
 * Completes the QQ login step. handleResult stores the returned token on the activity's Tencent
 * instance and requests the QQ user's profile through a QqUserInfoListener. It then copies openid
 * and access_token into a new OpenAuthInfo on the activity. The profile reply later reads that
 * OpenAuthInfo to bind the QQ account.
 */
package com.brilazo.yunkandian.activity;

import android.content.Context;
import android.text.TextUtils;

import com.brilazo.yunkandian.ctrl.Logger;
import com.tencent.connect.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

class QqLoginListener extends QqAuthListener {
    final MyInformationActivity activity;

    QqLoginListener(MyInformationActivity activity)
    {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void handleResult(final JSONObject response) {

        // A null, empty or "{}" response is treated as a failed login and stops here.
        if (response == null || TextUtils.isEmpty(response.toString())
                || response.toString().equals("{}")) {
            Logger.log(activity.tag, "tree this is 登录失败");
            return;
        }
        // the response carries the access token, so it is not written to the log
        Logger.log(activity.tag, "tree this is from qq");
        MyInformationActivity.setTencentToken(response);
        final Context context = this.activity.context;
        UserInfo info = new UserInfo(context, MyInformationActivity.tencent.getQQToken());
        info.getUserInfo(new QqUserInfoListener(this.activity, context, "get_simple_userinfo"));
        // A new OpenAuthInfo replaces any earlier one. A missing key leaves that field, and any
        // field set after it, null, and QqUserInfoHandler then passes that null to bindAccount.
        activity.wechatApi = new OpenAuthInfo();
        try {
            activity.wechatApi.openId = response.getString("openid");
            activity.wechatApi.accessToken = response.getString("access_token");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
