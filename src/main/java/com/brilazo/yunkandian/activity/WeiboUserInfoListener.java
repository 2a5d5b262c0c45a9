/*
 * Turns the Weibo profile reply into a bind request. The JSON is parsed into a User, and its id,
 * screen name, both avatar URLs and normalised gender are passed to bindAccount with the token
 * kept in pendingPath. A Weibo error closes the dialog and shows the message.
 */
package com.brilazo.yunkandian.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.brilazo.yunkandian.ctrl.Logger;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.models.User;

class WeiboUserInfoListener implements RequestListener{
    final MyInformationActivity activity;
    WeiboUserInfoListener(MyInformationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onComplete(String s) {
        // An empty or "{}" response counts as a failed login. It is logged, and the binding dialog
        // closes.
        if (TextUtils.isEmpty(s) || s.equals("{}")) {
            Logger.log(this.activity.tag, "tree this is 登录失败");
            if (this.activity.dialog != null) {
                this.activity.dialog.dismiss();
            }
            return;
        }
        if (!TextUtils.isEmpty(s)) {
            User user = User.parse(s);
            // Only M or F, in either case, are kept, and every other value becomes U. For example,
            // "f" becomes F.
            String gender = "U";
            if (user.gender.equalsIgnoreCase("M")) {
                gender = "M";
            } else if (user.gender.equalsIgnoreCase("F")) {
                gender = "F";
            }
            // The argument order is token, platform, openid, nickname, two avatar URLs, gender and
            // unionId, matching the QQ and WeChat calls.
            this.activity.bindAccount(this.activity.pendingPath, "weibo", user.idstr, user.screen_name, user.profile_image_url,
                    user.avatar_large, gender, "");
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        if (this.activity.dialog != null) {
            this.activity.dialog.dismiss();
        }
        Toast.makeText(this.activity.context, e.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
