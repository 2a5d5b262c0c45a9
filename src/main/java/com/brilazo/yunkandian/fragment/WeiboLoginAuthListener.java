/*
 * Handles the Weibo authorization result. A valid token is saved and the login dialog is shown.
 * The stored token's user id then drives a user-info request, whose answer goes to the fragment's
 * Weibo request listener. Cancel is only logged, and an SDK exception is shown as a toast.
 */
package com.brilazo.yunkandian.fragment;

import android.os.Bundle;
import android.widget.Toast;

import com.brilazo.yunkandian.ctrl.Logger;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.openapi.AccessTokenKeeper;
import com.sina.weibo.sdk.openapi.UsersAPI;

class WeiboLoginAuthListener implements WeiboAuthListener {
    final LoginFragment loginFragment;

    WeiboLoginAuthListener(LoginFragment loginFragment) {
        this.loginFragment=loginFragment;
    }

    @Override
    public void onCancel() {
        Logger.log(loginFragment.logTag,"tree onCancel");
    }

    @Override
    public void onComplete(Bundle bundle) {
        Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(bundle);
        Logger.log(loginFragment.logTag, "tree SinaWeiboAuthListener");
        if (accessToken != null && accessToken.isSessionValid()) {
            //保存新浪返回的accessToken
            AccessTokenKeeper.writeAccessToken(loginFragment.context, accessToken);
            final String token = accessToken.getToken();

            loginFragment.phoneNumber = token;
            loginFragment.showLoginDialog();

            // The token is read back from storage rather than reused, so the uid comes from what
            // was just written.
            Oauth2AccessToken accessToken2 = AccessTokenKeeper.readAccessToken(loginFragment.context);
            if (accessToken2 != null && accessToken2.isSessionValid()) {
                //获取授权用户新浪信息
                UsersAPI api = new UsersAPI(accessToken2);
                // Long.parseLong throws NumberFormatException if the stored uid is not a decimal
                // number.
                long uid = Long.parseLong(accessToken2.getUid());
                api.show(loginFragment.context, uid, loginFragment.weiboRequestListener);
            }
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        Toast.makeText(loginFragment.context, e.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
