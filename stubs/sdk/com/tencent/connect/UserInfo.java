// Stand-in for the QQ SDK (com.tencent.connect), not the vendor's code.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in user's QQ profile (get_simple_userinfo). The stand-in makes it from the token's
 * openid: a nickname, a gender and the two avatar addresses QQ gives (40 and 100 px).
 */
public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        String openId = token.getOpenId();
        String avatar = "http://q.qlogo.cn/qqapp/" + token.getAppId() + "/" + openId;
        Map<String, Object> user = new HashMap<String, Object>();
        user.put("ret", 0);
        user.put("msg", "");
        user.put("nickname", "QQ用户" + openId.substring(openId.length() - 6));
        user.put("gender", openId.hashCode() % 2 == 0 ? "男" : "女");
        user.put("figureurl_qq_1", avatar + "/40");
        user.put("figureurl_qq_2", avatar + "/100");
        final JSONObject response = new JSONObject(user);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }
}
