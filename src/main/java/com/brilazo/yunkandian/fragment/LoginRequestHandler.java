/*
 * Response handler for the login request made by LoginFragment. A successful reply is decoded as
 * JSON into a UserProfile. An accepted profile is stored through AccountStore and the host
 * activity is finished; a rejected one shows the server's message. Failed requests and unparsable
 * replies show either the fixed login-failed text or the network-error string.
 */
package com.brilazo.yunkandian.fragment;

import android.text.TextUtils;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.user.model.UserProfile;
import com.brilazo.yunkandian.util.CommonUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class LoginRequestHandler extends AsyncHttpResponseHandler {
    final LoginFragment owner;

    LoginRequestHandler(LoginFragment loginFragment) {
        owner = loginFragment;
    }

    @Override
    public void onFailure(int statusCode, Header[] arg1, byte[] byResponse,
                          Throwable arg3) {
        // A failure with no body returns silently, and an empty body also falls through without a
        // toast.
        if (byResponse == null) {
            return;
        }
        if (byResponse.length > 0) {
            String content = CommonUtils.bytesToString(byResponse);
            Logger.debug(owner.logTag, "tree this is json:" + content);
            // With a body, connectivity picks the message: online shows the fixed failure text,
            // offline shows the network-error string.
            if (ServerApi
                    .isNetworkAvailable(owner.context)) {
                Toast.makeText(owner.context, "登录失败", Toast.LENGTH_SHORT)
                        .show();
            } else {
                Toast.makeText(owner.context, R.string.net_error,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] arg1, byte[] byResponse) {
        // As in onFailure, a null or empty body is ignored without any feedback.
        if (byResponse == null) {
            return;
        }
        if (byResponse.length > 0) {
            String content = CommonUtils.bytesToString(byResponse);
            Logger.debug(owner.logTag, "tree this is json:" + content);
            try {
                JSONObject jsonObject = new JSONObject(content);
                UserProfile userInfo2 = UserProfile.parseFromJson(jsonObject);
                // A false status or an empty uid counts as failure. The server's message is
                // shown and nothing is stored; a null message shows as "null".
                if (!userInfo2.status
                        || TextUtils.isEmpty(userInfo2.uid)) {
                    Toast.makeText(owner.context, "" + userInfo2.response.msg,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // The activity is finished only after the profile is stored; the null check covers
                // a fragment already detached when the reply arrives.
                AccountStore.handleLoginSuccess(owner.context, userInfo2);
                if (owner.getActivity() != null) {
                    owner.getActivity().finish();
                }
            } catch (JSONException exception) {
                // Malformed JSON is printed and reported with the same failure text as onFailure.
                exception.printStackTrace();
                Toast.makeText(owner.context, "登录失败", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
