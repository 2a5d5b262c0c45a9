/*
 * Handles taps on the rows of the account-management screen, with the row's view id choosing the
 * branch. The phone row and the account row read the stored UserProfile through AccountStore to
 * decide which screen to open. The third-party row sends a WeChat authorisation request through
 * the application's shared WeChat API.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

import com.brilazo.yunkandian.MyApplication;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.user.model.UserProfile;
import com.tencent.mm.sdk.modelmsg.SendAuth;

class AccountClickListener implements View.OnClickListener{
    /**
     * Owning activity. Its context is used for every AccountStore read in this listener.
     */
    final AcountMangerAcitvity activity;
    AccountClickListener(AcountMangerAcitvity activity)
    {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.phone_layout:
                UserProfile userInfo = AccountStore.loadUserInfo(this.activity.context);

                if (userInfo!=null){

                    // A stored loginType of 1012 opens RegistActivity. Any other value, or no
                    // stored user at all, opens BindPhoneActivity.
                    boolean isQuickRegist = userInfo.loginType == 1012;

                    if (isQuickRegist){
                        RegistActivity.start(activity);
                    }else{
                        BindPhoneActivity.start(activity);
                    }

                }else{
                    BindPhoneActivity.start(activity);
                }
                break;

            case R.id.account_layout:
                UserProfile userInfo2 = AccountStore.loadUserInfo(this.activity.context);
                if (userInfo2 != null) {
                    // With no stored user the tap does nothing.
                    AlipaybindActivity.start(this.activity, userInfo2.alipayBound);
                }

                break;

            case R.id.third_party_layout:
                // An unbound account asks WeChat to authorise; AccountBroadcastReceiver then binds it.
                if (!AccountStore.loadUserInfo(this.activity.context).bindWeixin) {
                    SendAuth.Req req = new SendAuth.Req();
                    // The request asks for the snsapi_userinfo scope and carries a fixed state
                    // string.
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    MyApplication.getInstance().getWxApi().sendReq(req);
                }
                break;
        }
    }
}
