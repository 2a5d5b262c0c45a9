/*
 * Handles the server reply after a third-party login is submitted, carrying the provider type,
 * token and user id given at construction. Both outcomes first dismiss the loading dialog on
 * LoginFragment. On success the reply is parsed into a UserProfile and saved through AccountStore.
 * The provider's token and id are then written to the "oauth" preferences. A true status sends the
 * login broadcast and finishes the host activity.
 */
package com.brilazo.yunkandian.fragment;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.user.model.UserProfile;
import com.brilazo.yunkandian.util.CommonUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class OauthSaveHandler extends AsyncHttpResponseHandler {
    final LoginFragment owner;
    final String token;
    final String type;
    final String userId;

    OauthSaveHandler(LoginFragment loginFragment, String typeS, String tkS, String uidS) {
        owner = loginFragment;
        type = typeS;
        token = tkS;
        userId = uidS;
    }

    /**
     * On failure any response body is shown unchanged as a toast, so the user sees whatever text
     * the server sent.
     */
    public void onFailure(int statusCode, Header[] headers,
                          byte[] byResponse, Throwable throwable) {
        if (owner.loadingDialog != null) {
            owner.loadingDialog.dismiss();
        }
        if (byResponse != null && byResponse.length > 0) {
            String content = CommonUtils.bytesToString(byResponse);
            Logger.debug(owner.logTag, "tree this is from net :" + content);
            Toast.makeText(owner.context, content, Toast.LENGTH_SHORT).show();
        }
        Logger.debug(owner.logTag, "tree this is onFailure");
    }

    public void onSuccess(int statusCode, Header[] headers,
                          byte[] byResponse) {
        if (owner.loadingDialog != null) {
            owner.loadingDialog.dismiss();
        }
        // An empty reply stops here after the dialog is closed, so nothing is saved and no
        // broadcast is sent.
        if (byResponse == null || byResponse.length <= 0) {
            return;
        }
        String content = CommonUtils.bytesToString(byResponse);
        Logger.debug(owner.logTag, "tree this is json:" + content);
        // Stays null when parsing fails; the oauth values are still written below, but the
        // broadcast and finish are then skipped.
        UserProfile userInfo2 = null;
        try {
            userInfo2 = UserProfile.parseFromJson(new JSONObject(content));
            // The profile is saved before its status is checked, so a reply with a false status is
            // stored as well.
            AccountStore.saveUserInfo(owner.context, userInfo2);
        } catch (JSONException exception) {
            exception.printStackTrace();
            Logger.debug(owner.logTag, "tree this is json e:" + exception.toString());
        }
        // Mode 0 is Context.MODE_PRIVATE; the editor batches the puts below until commit.
        SharedPreferences.Editor editor = owner.context.getSharedPreferences(
                "oauth", 0).edit();

        // The type is compared case-insensitively. Any type other than qq, weibo or weixin writes
        // nothing.
        if (type.equalsIgnoreCase("qq")) {
            // Empty tokens or ids are skipped, which leaves any earlier value under that key in
            // place; the same holds in each branch.
            if (!TextUtils.isEmpty(token)) {
                editor.putString("QQaccessToken", token);
            }

            if (!TextUtils.isEmpty(userId)) {
                editor.putString("QQremoteUserId", userId);
            }
        } else if (type.equalsIgnoreCase("weibo")) {
            if (!TextUtils.isEmpty(token)) {
                editor.putString("SiNaaccessToken", token);
            }

            if (!TextUtils.isEmpty(userId)) {
                editor.putString("SiNaUserId", userId);
            }
        } else if (type.equalsIgnoreCase("weixin")) {
            if (!TextUtils.isEmpty(token)) {
                editor.putString("WeiChatccessToken", token);
            }

            if (!TextUtils.isEmpty(userId)) {
                editor.putString("WeiChatUserId", userId);
            }
        }
        // commit writes synchronously and runs even when no key was put, such as for an unknown
        // type.
        editor.commit();
        // Success needs both a parsed profile and a true status; unlike LoginRequestHandler, the
        // uid is not checked here.
        if (userInfo2 != null && userInfo2.status) {
            Logger.debug(owner.logTag, "tree this is 发送登录成功的广播:" + userInfo2.uid);
            owner.sendLoginBroadcast(userInfo2);
            if (owner.loadingDialog != null) {
                owner.loadingDialog.dismiss();
            }
            if (owner.getActivity() != null) {
                owner.getActivity().finish();
            }
        } else {
            Logger.debug(owner.logTag, "tree this 登录失败");
        }
    }
}
