package com.brilazo.yunkandian.testsupport;

import android.content.Context;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.user.model.UserProfile;
import com.brilazo.yunkandian.util.CommonUtils;
import com.brilazo.yunkandian.util.DesCipher;
import com.brilazo.yunkandian.util.HttpHelper;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * A signed-in user for tests whose job needs one: registers a number on the stand-in with the requests
 * RegistActivity sends, through the app's HttpHelper (so the session cookie lands in the app's cookie store),
 * then stores the account as the app does after a login.
 */
public final class Accounts {
    private Accounts() {
    }

    public static UserProfile signIn(String phone, String password) {
        Context context = RuntimeEnvironment.getApplication();
        String key = CommonUtils.getDeviceId(context);
        post(ServerApi.smsUrl, key, "mobile", phone, "device", "android", "channel", "reg");
        String json = post(ServerApi.regFlowUrl, key, "mobile", phone, "password", password,
                "code", Backend.smsCode(phone, "reg"), "device", "android", "channel", "reg");
        try {
            UserProfile user = UserProfile.parseFromJson(new JSONObject(json));
            AccountStore.handleLoginSuccess(context, user);
            return user;
        } catch (JSONException e) {
            throw new IllegalStateException(json, e);
        }
    }

    /** Posts the fields, each encrypted with the device key as the app sends them, and waits for the answer. */
    public static String post(String url, String key, String... fields) {
        RequestParams params = new RequestParams();
        for (int i = 0; i < fields.length; i += 2) {
            params.put(fields[i], DesCipher.encrypt(key, fields[i + 1]));
        }
        params.put("imei", key);
        return postPlain(url, params);
    }

    /** Posts the fields as they are (the session cookie tells the server who) and waits for the answer. */
    public static String postPlain(String url, RequestParams params) {
        final String[] answer = new String[1];
        HttpHelper.post(RuntimeEnvironment.getApplication(), url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, String body) {
                answer[0] = body;
            }

            @Override
            public void onFailure(int status, Header[] headers, String body, Throwable error) {
                answer[0] = "failed: " + status + " " + error;
            }
        });
        if (!Screen.waitFor(() -> answer[0] != null, 10)) {
            throw new IllegalStateException("no answer from " + url);
        }
        return answer[0];
    }
}
