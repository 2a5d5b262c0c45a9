/*
 * Receives login broadcasts for the login fragment. The weichat login action carries a user
 * profile and tokens, which go to the fragment's third-party login. The fragment's phone action
 * makes it restore the saved phone number.
 */
package com.brilazo.yunkandian.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.user.model.UserProfile;

class LoginActionReceiver extends BroadcastReceiver {
    final LoginFragment loginFragment;

    LoginActionReceiver(LoginFragment loginFragment) {
        this.loginFragment=loginFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent==null){
            return;
        }
        String action=intent.getAction();
        Logger.log(loginFragment.logTag,"tree this is action:"+action);

        if(TextUtils.isEmpty(action)){
            return;
        }
        if(action.equals("com.brilazo.yunkandian.action_weichat_login")){
            //处理微信登录结果
            UserProfile userInfo2 = (UserProfile)intent.getSerializableExtra("_user");
            // Without a serialized user profile the result is dropped silently; the avatar fills
            // both image arguments, and the platform name is fixed as weixin.
            if(userInfo2!=null){
                String accessToken = intent.getStringExtra("_access_token");
                String openId =  intent.getStringExtra("_open_id");
                String unionId = intent.getStringExtra("_unionid");
                loginFragment.loginThirdParty(accessToken,"weixin", openId, userInfo2.nickname,userInfo2.avatar, userInfo2.avatar, userInfo2.gender, unionId);
            }

        }else if(action.equals(LoginFragment.phoneAction)){
            loginFragment.restoreSavedPhone();
        }

    }
}
