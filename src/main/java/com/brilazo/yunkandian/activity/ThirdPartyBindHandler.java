/*
 * Handles the server reply to binding a QQ, Weibo or WeChat account to the user, and either
 * outcome closes the activity's dialog. A failure body is shown as a toast. A success body is
 * parsed as JSON. When its status is true, the matching verified flag is set in AccountStore and
 * the activity refreshes its user info. The token and openid are then saved in the "oauth"
 * preferences under keys chosen by loginType.
 */
package com.brilazo.yunkandian.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.util.CommonUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class ThirdPartyBindHandler extends AsyncHttpResponseHandler{
    final MyInformationActivity activity;
    /**
     * The shown callers pass "weixin", "qq" or "weibo". This value chooses both the AccountStore
     * flag and the preference keys.
     */
    final String loginType;
    final String openId;
    /**
     * Token and openid to save on success. Empty values are skipped, not written.
     */
    final String accessToken;
    ThirdPartyBindHandler(MyInformationActivity activity,String loginType,String accessToken,String openId)
    {
        this.activity = activity;
        this.loginType =loginType;
        this.accessToken = accessToken;
        this.openId = openId;
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

        if (this.activity.dialog != null) {
            this.activity.dialog.dismiss();
        }

        // A null or empty failure body closes the dialog without any message for the user.
        if (bytes != null && bytes.length > 0) {
            String errorMessage = CommonUtils .bytesToString(bytes);
            Logger.log(this.activity.tag, "tree this is from net :" + errorMessage);
            Toast.makeText(this.activity.context, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {

        if (this.activity.dialog != null) {
            this.activity.dialog.dismiss();
        }

        if (bytes != null && bytes.length > 0) {
            String data = CommonUtils .bytesToString(bytes);
            Logger.log(this.activity.tag, "tree this is  repon:" + data + " " + loginType);
            // Records whether the server accepted the bind, and is read after the try block.
            boolean bound = false;
            try {
                JSONObject jsonObject = new JSONObject(data);
                // Both keys must be present even when status is true. A missing msg throws, so the
                // bind is not recorded locally.
                boolean result = jsonObject.getBoolean("status");
                String msg = jsonObject.getString("msg");
                if (result) {
                    bound = true;

                    // These matches are exact and case-sensitive: "weixin" marks WeChat, "qq"
                    // marks QQ, and every other value, "weibo" included, marks Sina. For example,
                    // loginType "qq" calls markQqVerified, and the block below then stores
                    // QQaccessToken and QQremoteUserId.
                    if(loginType.equals("weixin")) {
                        AccountStore.markWechatVerified(this.activity.context);
                    }
                    else if(loginType.equals("qq"))
                    {
                        AccountStore.markQqVerified(this.activity.context);
                    }
                    else {
                        AccountStore.markSinaVerified(this.activity.context);
                    }
                    // Runs before the token preferences below are written.
                    this.activity.refreshUserInfo();

                } else {
                    // A false status shows the server's msg and leaves the flags and preferences
                    // unchanged.
                    Toast.makeText(this.activity.context, "" + msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // A malformed body or a missing status or msg key is only logged. The preference
                // block below is skipped.
                e.printStackTrace();
                Logger.log(this.activity.tag, "tree this is json e:" + e.toString());
            }

            // This block runs only when the JSON parsed and status was true.
            if (!bound) {
                return;
            }
            // Saved in the private "oauth" preference file. A non-empty value overwrites the old
            // one under the same key, and a key whose new value is empty keeps its old value.
            SharedPreferences sharePreference = this.activity.context.getSharedPreferences("oauth", Context.MODE_PRIVATE);



            // 存储登录信息
            SharedPreferences.Editor  mEditor=sharePreference.edit();
            // Matching here ignores case. Only "qq", "weibo" and "weixin" write anything; any
            // other loginType leaves the editor empty.
            if(loginType.equalsIgnoreCase("qq")){
                if (!TextUtils.isEmpty(accessToken)) {
                    mEditor.putString("QQaccessToken",accessToken);
                }
                if (!TextUtils.isEmpty(openId)) {
                    mEditor.putString("QQremoteUserId",openId);
                }
            }
            else if(loginType.equalsIgnoreCase("weibo")){
                if (!TextUtils.isEmpty(accessToken)) {
                    mEditor.putString("SiNaaccessToken",accessToken);
                }
                if (!TextUtils.isEmpty(openId)) {
                    mEditor.putString("SiNaUserId",openId);
                }
            }
            else if(loginType.equalsIgnoreCase("weixin")){
                if (!TextUtils.isEmpty(accessToken)) {
                    mEditor.putString("WeiChatccessToken",accessToken);
                }
                if (!TextUtils.isEmpty(openId)) {
                    mEditor.putString("WeiChatUserId",openId);
                }
            }
            // commit writes synchronously on the calling thread, and its boolean result is
            // ignored.
            mEditor.commit();


        }
    }
}
