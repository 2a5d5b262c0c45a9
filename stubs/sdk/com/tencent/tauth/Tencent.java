// Stand-in for the QQ SDK (com.tencent.tauth), not the vendor's code.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * QQ sign-in and share. The stand-in plays the QQ app too: a login is granted to a user whose
 * openid is made from the app id and package name (the same each time), with a fresh access token
 * valid for 90 days; a share succeeds. Both answer the listener on the main thread.
 */
public class Tencent {
    private static final long EXPIRES_IN_SECONDS = 7776000L;

    private final Context context;
    private final QQToken token;

    private Tencent(String appId, Context context) {
        this.context = context.getApplicationContext();
        this.token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    /**
     * The stand-in answers login and share at once instead of through an activity result, so no
     * result here is one of its own.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        login(scope, listener);
    }

    public void login(Fragment fragment, String scope, IUiListener listener) {
        login(scope, listener);
    }

    private void login(String scope, IUiListener listener) {
        String openId = hex(token.getAppId() + ":" + context.getPackageName());
        String accessToken = hex(openId + ":" + scope + ":" + System.nanoTime());
        token.setOpenId(openId);
        token.setAccessToken(accessToken, String.valueOf(EXPIRES_IN_SECONDS));
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("ret", 0);
        result.put("openid", openId);
        result.put("access_token", accessToken);
        result.put("expires_in", EXPIRES_IN_SECONDS);
        answer(listener, new JSONObject(result));
    }

    public void logout(Context context) {
        token.setOpenId(null);
        token.setAccessToken(null, null);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("ret", 0);
        answer(listener, new JSONObject(result));
    }

    private static void answer(final IUiListener listener, final JSONObject response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }

    private static String hex(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "").toUpperCase();
    }
}
