/*
 * Entry activity that the WeChat SDK launches with the results of login and share requests.
 * onCreate and onNewIntent hand the intent to the app's shared IWXAPI, which calls back onResp. A
 * successful auth response starts a chain: getToken exchanges the code through
 * TokenResponseHandler, which calls getUserInfo, whose UserInfoResponseHandler broadcasts the
 * profile and finishes. Share responses broadcast a success flag and finish at once, and every
 * failure path also finishes.
 */
package com.brilazo.yunkandian.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brilazo.yunkandian.MyApplication;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.util.HttpHelper;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    // WeChat's API host can be pointed elsewhere (e.g. a local stand-in) through a Java system property.
    static String apiBaseUrl = System.getProperty("yunkandian.wechatApiUrl", "https://api.weixin.qq.com/");
    /**
     * Built for each instance from the static base, which is read once when the class loads.
     */
    String accessTokenUrl = apiBaseUrl + "sns/oauth2/access_token?appid=";

    /**
     * Receivers of this action learn the share outcome from the _isOK boolean extra.
     */
    private void sendShareSuccess(boolean isOk)
    {
        Intent intent = new Intent("com.brilazo.yunkandian.fav.share.state");
        intent.putExtra("_isOK", isOk);
        sendBroadcast(intent);
    }

    @Override
    public void finish() {
        super.finish();
        Logger.log(getClass().getSimpleName(),"tree this is finish");
        // Zero resource ids suppress the exit animation when the activity closes.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().getWxApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log(getClass().getSimpleName(),"tree this is onDestroy");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes getIntent return the new one; without it, handleIntent
        // would process the launch intent again.
        setIntent(intent);
        MyApplication.getInstance().getWxApi().handleIntent(getIntent(), this);
    }


    @Override
    public void onReq(BaseReq arg0) {
    }


    @Override
    public void onResp(BaseResp resp) {
        if(resp instanceof SendAuth.Resp){
            SendAuth.Resp sendAuthResp= (SendAuth.Resp) resp;
            if(sendAuthResp==null){
                finish();
            }else{

                // errCode 0 means the user authorized, and the one-time code is exchanged for
                // tokens. Any other code finishes without a broadcast.
                if(sendAuthResp.errCode==0){

                    Logger.log(getClass().getSimpleName(),"tree this is 登录成功:"+sendAuthResp.transaction+" "+sendAuthResp.openId);
                    getToken(sendAuthResp.code);

                }else{
                    finish();
                }


            }



        }else if(resp instanceof SendMessageToWX.Resp){
            SendMessageToWX.Resp sendMessageToWXResp= (SendMessageToWX.Resp) resp;

            Logger.log(getClass().getSimpleName(),"tree this is code:"+sendMessageToWXResp.errCode);

            // Only ERR_OK reports true; cancel, send failure and any other code report false, and
            // each case finishes the activity.
            switch (sendMessageToWXResp.errCode){
                case BaseResp.ErrCode.ERR_OK:
                    Logger.log(getClass().getSimpleName(),"tree this is 分享成功");
                    sendShareSuccess(true);
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Logger.log(getClass().getSimpleName(),"tree this is 用户取消");
                    sendShareSuccess(false);
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                    sendShareSuccess(false);
                    Logger.log(getClass().getSimpleName(),"tree this is ERR_SENT_FAILED");
                    finish();
                    break;
                default:
                    sendShareSuccess(false);
                    finish();
                    break;


            }

        }


    }

     public void getToken(String code){

         // The token-exchange URL carries the app id, the secret, the code from the auth response
         // and grant_type authorization_code.
         String url = accessTokenUrl + "YOUR_WECHAT_APP_ID" + "&secret=" + "YOUR_WECHAT_APP_SECRET" +
                 "&code=" + code + "&grant_type=authorization_code";

         HttpHelper.get(url,new TokenResponseHandler(this));
     }


    public void getUserInfo(String access_token, String open_id){

        // Called by TokenResponseHandler; the token and openid go into the query and also into the
        // handler for the later broadcast.
        HttpHelper.get(apiBaseUrl + "sns/userinfo?access_token="+access_token+"&openid="+open_id,new UserInfoResponseHandler(this,access_token,open_id));
    }

}
