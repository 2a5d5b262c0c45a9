// Stand-in for the Weibo SDK (com.sina.weibo.sdk), not the vendor's code.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

/**
 * Weibo sign-in. The stand-in plays the Weibo app too: authorisation is granted to a user whose
 * numeric uid is made from the app key and package name (the same each time), with a fresh access
 * token valid for 30 days, answered to the listener on the main thread.
 */
public class SsoHandler {
    private static final long EXPIRES_IN_SECONDS = 2592000L;

    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public void authorize(WeiboAuthListener listener) {
        String seed = authInfo.getAppKey() + ":" + authInfo.getContext().getPackageName();
        long uid = 1000000000L + Math.abs(UUID.nameUUIDFromBytes(seed.getBytes()).getMostSignificantBits() % 9000000000L);
        final Bundle values = new Bundle();
        values.putString("uid", String.valueOf(uid));
        values.putString("access_token", UUID.nameUUIDFromBytes((uid + ":" + authInfo.getScope() + ":"
                + System.nanoTime()).getBytes()).toString().replace("-", ""));
        values.putString("expires_in", String.valueOf(EXPIRES_IN_SECONDS));
        final WeiboAuthListener callback = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(values);
            }
        });
    }

    /** Sign-in through the installed Weibo app; the stand-in is that app, so this is authorize. */
    public void authorizeClientSso(WeiboAuthListener listener) {
        authorize(listener);
    }

    /**
     * The stand-in answers authorize at once instead of through an activity result, so no result
     * here is one of its own.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
