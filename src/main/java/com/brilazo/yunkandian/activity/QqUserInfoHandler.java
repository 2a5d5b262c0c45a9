/*
 * Receives the QQ profile reply that QqUserInfoListener posts and turns it into a bind request.
 * Every message first dismisses the activity's dialog. Only a message with what equal to 0 carries
 * a JSONObject. Its nickname, two avatar URLs and gender are read and passed, together with the
 * stored OpenAuthInfo, to bindAccount.
 */
package com.brilazo.yunkandian.activity;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class QqUserInfoHandler extends Handler{
    final QqUserInfoListener listener;

    QqUserInfoHandler(QqUserInfoListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {

        if (listener.activity.dialog != null) {
            listener.activity.dialog.dismiss();
        }

        switch (msg.what) {

            case 0:
                JSONObject obj = (JSONObject) msg.obj;
                // Gender defaults to U and becomes M or F only when the QQ gender text matches one
                // of the two values below.
                String sex = "U";
                try {
                    String nickname = obj.getString("nickname");
                    nickname = nickname.trim();
                    final String avatarUrl1 = obj.getString("figureurl_qq_1");
                    final String avatarUrl2 = obj.getString("figureurl_qq_2");
                    String gender = obj.getString("gender");

                    if (gender.equalsIgnoreCase("男")) {
                        sex = "M";
                    } else if (gender.equalsIgnoreCase("女")) {
                        sex = "F";
                    }
                    this.listener.activity.bindAccount(this.listener.activity.wechatApi.accessToken, "qq", this.listener.activity.wechatApi.openId, nickname,
                            avatarUrl1, avatarUrl2, sex, "");
                } catch (JSONException e) {
                    // Any missing key skips the bind. The dialog was already dismissed above, so
                    // it does not stay open.
                    e.printStackTrace();
                }
                break;
        }
    }

}
