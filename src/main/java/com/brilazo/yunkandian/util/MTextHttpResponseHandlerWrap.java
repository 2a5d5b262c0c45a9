package com.brilazo.yunkandian.util;

import com.loopj.android.http.TextHttpResponseHandler;
import com.brilazo.yunkandian.ctrl.Logger;

import cz.msebera.android.httpclient.Header;

/**
 * A text response handler whose subclasses handle only the success body. The flag is loopj's
 * usePoolThread: false delivers the callbacks on the caller's looper (the main thread).
 */
public abstract class MTextHttpResponseHandlerWrap extends TextHttpResponseHandler {

    public MTextHttpResponseHandlerWrap(boolean usePoolThread) {
        setUsePoolThread(usePoolThread);
    }

    public abstract void onSuccess(int statusCode, String result);

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        onSuccess(statusCode, responseString);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Logger.log("TAG", "tree this is request failure:" + statusCode + " " + throwable);
    }
}
