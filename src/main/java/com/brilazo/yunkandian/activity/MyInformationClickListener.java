/*
 * Routes taps on the rows of the profile screen. Each tap first loads the stored UserProfile and
 * does nothing when there is none. Depending on the row, it then picks an avatar image for a
 * result, edits the nickname, or opens phone binding or registration. Other rows start a WeChat,
 * QQ or Weibo authorisation when that account is not yet bound, or open the Alipay bind screen.
 */
package com.brilazo.yunkandian.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.brilazo.yunkandian.MyApplication;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.user.model.UserProfile;
import com.brilazo.yunkandian.util.BroadcastActions;
import com.tencent.mm.sdk.modelmsg.SendAuth;

class MyInformationClickListener implements View.OnClickListener{
    final MyInformationActivity activity;

    MyInformationClickListener(MyInformationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        UserProfile userInfo2 = AccountStore.loadUserInfo(activity.context);
        if (userInfo2 == null)
        {
            return;
        }

        switch (view.getId())
        {
            case R.id.my_information_avatar_layout:
                // The intent carries ACTION_GET_HEAD_IMG as its action and names
                // MultiImageSelectorActivity as its explicit target. The picked result comes back
                // to the activity with request code 1.
                Intent intent = new Intent(BroadcastActions.ACTION_GET_HEAD_IMG);
                intent.setClass(activity.context,MultiImageSelectorActivity.class);
                activity.startActivityForResult(intent, 1);
                break;

            case R.id.my_information_account_layout:
                MotifyNickNameActivity.start(activity,2);
                break;

            case R.id.my_information_bind_nickname_layout:
                if (userInfo2.mobileVerified)
                {
                    BindPhoneActivity.start(activity);
                }
                else {
                    RegistActivity.start(activity);
                }

                break;

            case R.id.my_information_password_layout:
                // Runs only when bindWeixin is false. The checks run in order, so with no network
                // the WeChat-installed check is never reached and no request is sent.
                if (!userInfo2.bindWeixin) {
                    if (!ServerApi.isNetworkAvailable(this.activity.context)) {
                        Toast.makeText(activity.context,
                                activity.getString(R.string.net_unavailable), Toast.LENGTH_SHORT)
                                .show();
                    } else if (!MyApplication.getInstance().getWxApi().isWXAppInstalled()) {
                        // Shown when the WeChat client is not installed. In that case no
                        // authorisation request is sent.
                        Toast.makeText(activity.context, "您还未安装微信客户端",
                                Toast.LENGTH_SHORT).show();
                    } else {

                        final SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_sdk_demo_test";
                        MyApplication.getInstance()
                                .getWxApi().sendReq(req);
                    }
                }

                break;

            case R.id.my_information_bind_wechat_layout:
                // When bindQq is false, the activity's loginTencent starts the QQ login.
                if (!userInfo2.bindQq) {
                    activity.loginTencent();
                }

                break;

            case R.id.my_information_bind_qq_layout:
                if (!userInfo2.bindWeibo) {
                    // Starts Weibo SSO authorisation, with its result delivered to the activity's
                    // weiboAuthListener.
                    activity.ssoHandler.authorize(activity.weiboAuthListener);
                }
                break;

            case R.id.my_information_email_layout:
                // The stored alipayBound flag is passed as it is, read again here rather than taken
                // from userInfo2.
                AlipaybindActivity.start(activity,AccountStore.loadUserInfo(activity.context).alipayBound);
                break;

        }
    }
}
