/*
 * Weibo request callback that parses the returned user JSON. It passes the user's id string,
 * screen name, both avatar URLs and a sex code to LoginFragment.loginThirdParty as a weibo login,
 * along with the fragment's phone number and an empty last argument.
 */
package com.brilazo.yunkandian.fragment;

import android.text.TextUtils;

import com.brilazo.yunkandian.ctrl.Logger;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.models.User;

class WeiboLoginListener implements RequestListener {
    final LoginFragment owner;

    WeiboLoginListener(LoginFragment loginFragment) {
        owner = loginFragment;
    }

    public void onComplete(String s) {
        if (TextUtils.isEmpty(s) || s.equals("{}")) {
            Logger.debug(owner.logTag, "tree this is 登录失败");
            return;
        }
        if (!TextUtils.isEmpty(s)) {
            User user = User.parse(s);
            String sex = "U";
            // Gender is mapped case-insensitively: m gives M, f gives F, anything else stays U.
            if (user.gender.equalsIgnoreCase("M")) {
                sex = "M";
            } else if (user.gender.equalsIgnoreCase("F")) {
                sex = "F";
            }
            owner.loginThirdParty(owner.phoneNumber, "weibo", user.idstr,
                    user.screen_name, user.profile_image_url,
                    user.avatar_large, sex, "");
        }
    }

    /**
     * Weibo errors are ignored, so the user gets no feedback on them.
     */
    public void onWeiboException(WeiboException weiboException) {
    }
}
