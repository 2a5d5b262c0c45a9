/*
 * Handles the Weibo SSO result. A valid token is saved with AccessTokenKeeper, and its token
 * string is kept in the activity's pendingPath for the later bind. The binding dialog is then
 * shown, and the user's profile is requested by uid, with the reply going to the activity's
 * weiboRequestListener.
 */
package com.brilazo.yunkandian.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.openapi.AccessTokenKeeper;
import com.sina.weibo.sdk.openapi.UsersAPI;

class WeiboLoginListener implements WeiboAuthListener {
    final MyInformationActivity activity;
    WeiboLoginListener(MyInformationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onComplete(Bundle values) {
        Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
        // A missing or expired token ends here silently, with no dialog or message.
        if ((token != null) && token.isSessionValid()) {
            // 保存 Token 到 SharedPreferences
            AccessTokenKeeper.writeAccessToken(this.activity.context, token);
            this.activity.pendingPath = token.getToken();
            this.activity.showBindingDialog();
            // The token is read back from storage and checked again before the uid is parsed as a
            // long for UsersAPI.show.
            Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(activity.context);
            if ((accessToken != null) && accessToken.isSessionValid()) {
                UsersAPI usersAPI = new UsersAPI(accessToken);
                long uid = Long.parseLong(accessToken.getUid());
                usersAPI.show(this.activity.context, uid,this.activity.weiboRequestListener);
            }
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        // SDK errors are shown as a toast with the exception message, while cancel does nothing.
        Toast.makeText(this.activity.context,
                e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {

    }
}
