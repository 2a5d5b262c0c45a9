/*
 * Handles the WeChat user-info reply requested by WXEntryActivity.getUserInfo, holding the access
 * token and openid from the earlier token step. When errcode is 0 it builds a UserProfile from
 * nickname, sex and headimgurl. It broadcasts the profile with the token, openid and unionid to
 * the app's own package, then sets RESULT_OK and finishes the activity. A nonzero errcode, an
 * empty body, a JSON error or an HTTP failure finishes the activity and shows a toast.
 */
package com.brilazo.yunkandian.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.user.model.UserProfile;
import com.brilazo.yunkandian.util.CommonUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoResponseHandler extends AsyncHttpResponseHandler {
    final WXEntryActivity activity;
    /**
     * Kept only to be forwarded in the login broadcast; this handler makes no further request with
     * them.
     */
    final String accessToken;
    final String openId;

    UserInfoResponseHandler(WXEntryActivity activity, String accessToken, String openId)
    {
        this.activity = activity;
        this.accessToken = accessToken;
        this.openId = openId;
    }

    @Override
    public void onSuccess(int code, Header[] headers, byte[] arg2) {
        if(arg2!=null&&arg2.length>0){

            String userInfoRespone = CommonUtils.bytesToString(arg2);

            Logger.log("Tag,", "tree this is respone:" + userInfoRespone);

            try {
                JSONObject jsonObject = new JSONObject(userInfoRespone);

                int errcode = 0;
                String errmsg = "";

                // An absent or null errcode or errmsg defaults to 0 and the empty string, so such
                // a reply counts as success.
                if(!jsonObject.isNull("errcode")){
                    errcode = jsonObject.getInt("errcode");
                }

                if(!jsonObject.isNull("errmsg")){
                    errmsg = jsonObject.getString("errmsg");
                }

                if(errcode!=0){
                    Toast.makeText(activity.getBaseContext(), ""+errmsg,	Toast.LENGTH_SHORT).show();
                    activity.finish();
                }else{

                    //昵称
                    String nickname = jsonObject.getString("nickname");
                    //性别，1为男性
                    int sex =  jsonObject.getInt("sex");

                    UserProfile userInfo2 = new UserProfile();
                    userInfo2.nickname = nickname;
                    // Only sex 1 maps to M; any other value, for example 0 or 2, maps to F.
                    userInfo2.gender =(sex==1?"M":"F");
                    //头像
                    userInfo2.avatar = jsonObject.getString("headimgurl");

                    String unionid = jsonObject.getString("unionid");

                    Intent intent = new Intent("com.brilazo.yunkandian.action_weichat_login");
                    // Limiting the broadcast to this package keeps the extras, which include the
                    // access token, from reaching receivers in other apps.
                    intent.setPackage(activity.getPackageName());

                    // putExtra only accepts UserProfile if it is Parcelable or Serializable.
                    intent.putExtra("_user",userInfo2);
                    intent.putExtra("_access_token",accessToken);
                    intent.putExtra("_open_id",openId);
                    intent.putExtra("_unionid",unionid);

                    activity.sendBroadcast(intent);
                    // The result is set before finish so the calling activity receives RESULT_OK.
                    activity.setResult(Activity.RESULT_OK);

                    activity.finish();

                }




            } catch (JSONException e) {
                e.printStackTrace();
                // Here finish runs before the toast; the toast uses the base context, so it is
                // still built and shown.
                activity.finish();
                Toast.makeText(activity.getBaseContext(), activity.getString(R.string.get_weixin_info_error),	Toast.LENGTH_SHORT).show();
            }

        }else{

            activity.finish();

            Toast.makeText(activity.getBaseContext(), activity.getString(R.string.get_weixin_info_error),	Toast.LENGTH_SHORT).show();

        }

    }

    @Override
    public void onFailure(int arg0, Header[] headers, byte[] arg1, Throwable arg2) {
        activity.finish();
        Toast.makeText(activity.getBaseContext(), activity.getString(R.string.get_weixin_info_error),	Toast.LENGTH_SHORT).show();
    }
}
