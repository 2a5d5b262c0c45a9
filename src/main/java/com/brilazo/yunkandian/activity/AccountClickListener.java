package com.brilazo.yunkandian.activity;

import android.view.View;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.user.model.UserInfo2;

/**
 * Handles taps on the account management rows.
 */
class AccountClickListener implements View.OnClickListener{
    final AcountMangerAcitvity activity;
    AccountClickListener(AcountMangerAcitvity activity)
    {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.mobile_layout:
                UserInfo2 userInfo = AccountStore.loadUserInfo(this.activity.context);

                if (userInfo!=null){

                    // A loginType of 1012 opens RegistActivity. Any other value, or no stored
                    // user, opens BindPhoneActivity.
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

            case R.id.alipay_status_label:
                UserInfo2 userInfo2 = AccountStore.loadUserInfo(this.activity.context);
                if (userInfo2 != null) {
                    // !bindAlipay is passed. With no stored user the tap does nothing.
                    AlipaybindActivity.start(this.activity, !userInfo2.bindAlipay);
                }

                break;
        }
    }
}
