/*
 * Handles the Weibo authorization result for WeiboQqShareDialog. A valid token is stored on the
 * dialog, saved with AccessTokenKeeper and followed straight away by shareWeiboNow; an invalid
 * token, a cancel or an exception stops the share with nothing shown to the user.
 */
package com.brilazo.yunkandian.view;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.openapi.AccessTokenKeeper;

class WeiboAuthCallback implements WeiboAuthListener {

    private final WeiboQqShareDialog dialog;

    WeiboAuthCallback(WeiboQqShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onComplete(Bundle values) {
        // The parsed token is stored on the dialog even when it turns out to be invalid.
        dialog.accessToken = Oauth2AccessToken.parseAccessToken(values);
        if (dialog.accessToken.isSessionValid()) {
            AccessTokenKeeper.writeAccessToken(dialog.getContext(), dialog.accessToken);
            // The share starts only after a valid token is saved, so a failed login never sends a
            // request.
            dialog.shareWeiboNow();
        } else {
            // An invalid session only prints to standard output and shows nothing on screen.
            System.out.println("认证失败");
        }

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onWeiboException(WeiboException e) {
        // SDK errors are printed only; the dialog stays as it was.
        e.printStackTrace();
    }


}
