// Stand-in for the Weibo SDK (com.sina.weibo.sdk), not the vendor's code.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * users/show. The stand-in makes the profile from the uid: a screen name, a gender and two avatar
 * addresses (50 and 180 px), answered to the listener on the main thread.
 */
public class UsersAPI {

    public UsersAPI(Oauth2AccessToken accessToken) {
    }

    public void show(Context context, long uid, final RequestListener listener) {
        Map<String, Object> user = new HashMap<String, Object>();
        user.put("id", uid);
        user.put("idstr", String.valueOf(uid));
        user.put("screen_name", "微博用户" + uid);
        user.put("gender", uid % 2 == 0 ? "m" : "f");
        user.put("profile_image_url", "http://tva1.sinaimg.cn/50/" + uid + ".jpg");
        user.put("avatar_large", "http://tva1.sinaimg.cn/180/" + uid + ".jpg");
        final String response = new JSONObject(user).toString();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }
}
