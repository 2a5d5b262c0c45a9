// Stand-in for the Weibo SDK (com.sina.weibo.sdk), not the vendor's code.
package com.sina.weibo.sdk.auth;

import android.content.Context;

/** The app key, redirect address and scope an authorisation asks for. */
public class AuthInfo {
    private final Context context;
    private final String appKey;
    private final String scope;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.context = context.getApplicationContext();
        this.appKey = appKey;
        this.scope = scope;
    }

    public Context getContext() {
        return context;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getScope() {
        return scope;
    }
}
