/*
 * Dialog button listener that always dismisses the dialog. Only when the message equals the
 * user-exists string does it save the activity's phone, broadcast the login screen's phone action
 * and close the registration screen.
 */
package com.brilazo.yunkandian.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.fragment.LoginFragment;
import com.brilazo.yunkandian.util.PrefsHelper;

class RegistSuccessDialogListener implements DialogInterface.OnClickListener{
    RegistSuccessDialogListener(final RegistActivity activity, final String msg) {
        this.registActivity=activity;
        this.message=msg;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The whole message text is compared with the resource string, so any other message,
        // including differently worded text, only closes the dialog.
        if (message.equals(this.registActivity.getString(R.string.user_exists))){
            Logger.log(registActivity.tag,"tree this is \u5df2\u7ecf\u6ce8\u518c\uff0c\u9a6c\u4e0a\u767b\u5f55");
            //说明已经注册
            PrefsHelper.savePhone(this.registActivity.context, registActivity.phone);
            //发送广播通知登录界面
            Intent intent = new Intent(LoginFragment.phoneAction);
            this.registActivity.sendBroadcast(intent);
            this.registActivity.finish();
        }
    }

    final RegistActivity registActivity;
    final String message;
}
