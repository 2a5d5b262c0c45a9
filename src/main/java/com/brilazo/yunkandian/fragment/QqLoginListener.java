/*
 * Turns the QQ SDK's login callbacks into handler messages: 0 for completion with the response, 1
 * for an error with the UiError, and 2 for a cancel. The fragment's follow-up work therefore runs
 * on the handler's thread. The loading dialog is shown as soon as the listener is built.
 */
package com.brilazo.yunkandian.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.brilazo.yunkandian.ctrl.Logger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqLoginListener implements IUiListener {
    private boolean stopped;
    private Handler uiHandler;
    private Context appContext;
    final LoginFragment loginFragment;

    public QqLoginListener(LoginFragment loginFragment,Context context,String token){
        this.loginFragment=loginFragment;
        // The handler binds to the Looper of the constructing thread, so construction needs a
        // thread that has one, such as the main thread.
        uiHandler=new QqLoginHandler(this);
        this.appContext=context;
        loginFragment.showLoginDialog();
    }
    @Override
    public void onCancel() {
        if(!stopped){
            Message msg=uiHandler.obtainMessage();
            msg.what=2;
            uiHandler.sendMessage(msg);
        }

    }
    @Override
    public void onComplete(Object response) {
        if(!stopped) {
            Message msg = uiHandler.obtainMessage();
            msg.what = 0;
            msg.obj = response;
            uiHandler.sendMessage(msg);
            Logger.log(loginFragment.logTag,"tree this is respone:"+response.toString());

        }
    }
    @Override
    public void onError(UiError e) {
        if(!stopped){
            Message msg = uiHandler.obtainMessage();
            msg.what=1;
            msg.obj=e;
            uiHandler.sendMessage(msg);
        }
    }
}
