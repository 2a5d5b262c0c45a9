/*
 * Adapts a QQ UI listener to JSON: a completed result is cast to JSONObject and passed to
 * onJsonComplete, which does nothing unless a subclass overrides it. Cancel and error are only
 * logged.
 */
package com.brilazo.yunkandian.fragment;

import com.brilazo.yunkandian.ctrl.Logger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QqJsonListener implements IUiListener {
    final LoginFragment loginFragment;

    QqJsonListener(LoginFragment loginFragment) {
        this.loginFragment=loginFragment;
    }

    @Override
    public void onCancel() {
        Logger.log(loginFragment.logTag,"tree this is onCancel");

    }

    @Override
    public void onComplete(Object o) {
        onJsonComplete((JSONObject)o);
    }

    protected void onJsonComplete(JSONObject json){};


    @Override
    public void onError(UiError uiError) {
        Logger.log(loginFragment.logTag,"tree this is error:"+uiError.errorMessage);

    }
}
