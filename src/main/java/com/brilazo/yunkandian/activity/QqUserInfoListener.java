/*
 * Bridges the QQ SDK's profile-request callbacks to QqUserInfoHandler. Creating this listener
 * shows the binding dialog. Each callback posts one message: 0 for complete with the response, 1
 * for error with the UiError, and 2 for cancel. The handler processes these messages on its own
 * looper.
 */
package com.brilazo.yunkandian.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.brilazo.yunkandian.ctrl.Logger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqUserInfoListener implements IUiListener{

    private Context context;
    private Handler handler;
    private boolean canceled;

    final MyInformationActivity activity;

    public QqUserInfoListener(MyInformationActivity activity,Context context,String scope) {
        this.activity = activity;
        // The handler is built through the implicit no-argument Handler constructor, so its
        // messages run on the looper of the thread that creates this listener.
        this.handler = new QqUserInfoHandler(this);
        this.context = context;
        this.activity.showBindingDialog();
    }

    @Override
    public void onCancel() {
        if (!canceled) {
            Message msg = handler.obtainMessage();
            msg.what = 2;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onComplete(Object response) {
        if (!canceled) {
            Message msg = handler.obtainMessage();
            msg.what = 0;
            msg.obj = response;
            handler.sendMessage(msg);
            Logger.log(this.activity.tag, "tree this is respone:"+response.toString());
        }
    }

    @Override
    public void onError(UiError uiError) {
        if (!canceled) {
            Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.obj = uiError;
            handler.sendMessage(msg);
        }
    }
}
