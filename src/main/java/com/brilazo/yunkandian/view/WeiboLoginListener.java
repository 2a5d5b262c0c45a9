/*
 * Handles the Weibo login result for MyShareDialog. A valid token is stored on the dialog, saved
 * with AccessTokenKeeper and confirmed with a toast; an invalid one is only printed, and cancel
 * and errors do nothing visible.
 */
package com.brilazo.yunkandian.view;

import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.openapi.AccessTokenKeeper;

class WeiboLoginListener implements WeiboAuthListener {

    private final MyShareDialog dialog;

    WeiboLoginListener(MyShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onComplete(Bundle values) {
        // The token is kept on the dialog whether or not the session turns out valid.
        dialog.accessToken=Oauth2AccessToken.parseAccessToken(values);
        if(dialog.accessToken.isSessionValid()){
            // Saving the token lets later sessions reuse it through AccessTokenKeeper.
            AccessTokenKeeper.writeAccessToken(dialog.getContext(), dialog.accessToken);
            Toast.makeText(dialog.getContext(), "获取token成功", Toast.LENGTH_SHORT).show();
        }else {
            // An invalid token gives no toast, only a line on standard output.
            System.out.println("认证失败");
        }
    }

    /**
     * Cancel leaves the dialog as it was.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onWeiboException(WeiboException e) {
        // SDK errors are printed and otherwise ignored.
        e.printStackTrace();
    }

}
