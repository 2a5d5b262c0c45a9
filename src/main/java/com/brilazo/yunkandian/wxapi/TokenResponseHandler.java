/*
 * Handles the reply to the WeChat OAuth token request made by WXEntryActivity.getToken. A
 * non-empty body is parsed as JSON. A nonzero errcode shows errmsg and finishes the activity;
 * otherwise the access token and openid are passed to the activity's getUserInfo, which continues
 * the login. An empty body, a JSON error or an HTTP failure shows a toast and finishes the
 * activity.
 */
package com.brilazo.yunkandian.wxapi;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.util.CommonUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class TokenResponseHandler extends AsyncHttpResponseHandler {

    final WXEntryActivity activity;

    TokenResponseHandler(WXEntryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {

        if(arg2!=null&&arg2.length>0){
            String respone = CommonUtils.bytesToString(arg2);

            // the response carries access and refresh tokens, so it is not logged
            Logger.log("Tag","tree this is respon received");

            try {
                JSONObject object = new JSONObject(respone);
                int errcode = 0;
                String errmsg = "";

                // errcode and errmsg are optional: when they are absent or null they keep 0 and
                // the empty string, so such a reply is treated as success.
                if(!object.isNull("errcode")){
                    errcode = object.getInt("errcode");
                }

                if(!object.isNull("errmsg")){
                    errmsg = object.getString("errmsg");
                }

                if(errcode!=0){
                    Toast.makeText(activity.getBaseContext(), ""+errmsg,	Toast.LENGTH_SHORT).show();
                    activity.finish();
                }else{
                    //请求成功,开始处理信息
                    String access_token = object.getString("access_token");
                    // Each getString or getInt here throws JSONException when its key is missing,
                    // so a reply lacking any of these fields ends in the catch below and never
                    // reaches getUserInfo.
                    int expires_in = object.getInt("expires_in");
                    String refresh_token = object.getString("refresh_token");
                    String open_id = object.getString("openid");
                    String unionid = object.getString("unionid");

                    //获取用户信息


                    activity.getUserInfo(access_token,open_id);


                }





            } catch (JSONException e) {
                e.printStackTrace();
                // This toast shows the exception text rather than the localized error string used
                // by the other failure paths.
                Toast.makeText(activity.getBaseContext(), ""+e.toString(),	Toast.LENGTH_SHORT).show();
                activity.finish();
            }

        }else{
            Toast.makeText(activity.getBaseContext(), activity.getString(R.string.get_weixin_info_error),	Toast.LENGTH_SHORT).show();
            activity.finish();
        }

    }

    @Override
    public void onFailure(int arg0, Header[] headers, byte[] arg1, Throwable arg2) {
        Toast.makeText(activity.getBaseContext(), activity.getString(R.string.get_weixin_info_error),	Toast.LENGTH_SHORT).show();
        activity.finish();
    }


}
