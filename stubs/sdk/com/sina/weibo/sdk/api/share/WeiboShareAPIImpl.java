// Stand-in for the Weibo SDK (com.sina.weibo.sdk), not the vendor's code.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.constant.WBConstants;

/**
 * Plays the Weibo app as well: every share is posted, and the result comes back the way Weibo
 * sends it, as an intent with the action {@link #ACTION_SDK_REQ_ACTIVITY} to the app's own package.
 * The activity that declares that action (with the DEFAULT category) passes the intent to
 * {@link #handleWeiboResponse}, which turns it back into a BaseResponse.
 */
class WeiboShareAPIImpl implements IWeiboShareAPI {

    static final String ACTION_SDK_REQ_ACTIVITY = "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY";
    private static final String KEY_ERR_CODE = "_weibo_resp_errcode";
    private static final String KEY_ERR_MSG = "_weibo_resp_errstr";
    private static final String KEY_TRANSACTION = "_weibo_transaction";

    private final Context context;

    WeiboShareAPIImpl(Context context) {
        this.context = context;
    }

    @Override
    public boolean registerApp() {
        return true;
    }

    @Override
    public boolean isWeiboAppInstalled() {
        return true;
    }

    @Override
    public boolean isWeiboAppSupportAPI() {
        return true;
    }

    @Override
    public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
        final Intent intent = new Intent(ACTION_SDK_REQ_ACTIVITY);
        intent.setPackage(context.getPackageName());
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_ERR_CODE, WBConstants.ErrorCode.ERR_OK);
        intent.putExtra(KEY_ERR_MSG, "");
        intent.putExtra(KEY_TRANSACTION, request.transaction);
        // The answer arrives later on the main thread, as from the Weibo app.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.startActivity(intent);
            }
        });
        return true;
    }

    @Override
    public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
        if (intent == null || !intent.hasExtra(KEY_ERR_CODE)) {
            return false;
        }
        BaseResponse response = new BaseResponse();
        response.errCode = intent.getIntExtra(KEY_ERR_CODE, WBConstants.ErrorCode.ERR_FAIL);
        response.errMsg = intent.getStringExtra(KEY_ERR_MSG);
        response.transaction = intent.getStringExtra(KEY_TRANSACTION);
        handler.onResponse(response);
        return true;
    }
}
