// Stand-in for the WeChat SDK (com.tencent.mm.sdk), not the vendor's code.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.UUID;

/**
 * Plays the WeChat client as well: every request is granted, and the answer comes back the way
 * WeChat sends it, by starting the app's {@code <package>.wxapi.WXEntryActivity} with the response
 * in the intent extras, which {@link #handleIntent} turns back into a BaseResp.
 * The user's openId is made from the app id and package name, so it stays the same from one
 * sign-in to the next; the sign-in code is {@code <openId>.<nonce>}.
 */
class WXApiImpl implements IWXAPI {

    private static final String KEY_TYPE = "_wxapi_command_type";
    private static final String KEY_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String KEY_TRANSACTION = "_wxapi_baseresp_transaction";
    private static final String KEY_OPEN_ID = "_wxapi_baseresp_openId";
    private static final String KEY_CODE = "_wxapi_sendauth_resp_token";
    private static final String KEY_STATE = "_wxapi_sendauth_resp_state";
    private static final int TYPE_SEND_AUTH = 1;
    private static final int TYPE_SEND_MESSAGE = 2;

    private final Context context;
    private final String appId;

    WXApiImpl(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        String openId = hex(appId + ":" + context.getPackageName());
        final Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (req instanceof SendAuth.Req) {
            SendAuth.Req auth = (SendAuth.Req) req;
            intent.putExtra(KEY_TYPE, TYPE_SEND_AUTH);
            intent.putExtra(KEY_CODE, openId + "." + hex(auth.scope + ":" + auth.state + ":"
                    + System.nanoTime()).substring(0, 16));
            intent.putExtra(KEY_STATE, auth.state);
        } else if (req instanceof SendMessageToWX.Req) {
            intent.putExtra(KEY_TYPE, TYPE_SEND_MESSAGE);
        } else {
            return false;
        }
        intent.putExtra(KEY_ERR_CODE, BaseResp.ErrCode.ERR_OK);
        intent.putExtra(KEY_TRANSACTION, req.transaction);
        intent.putExtra(KEY_OPEN_ID, openId);
        // The answer arrives later on the main thread, as from the WeChat app.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.startActivity(intent);
            }
        });
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        BaseResp resp;
        int type = intent == null ? 0 : intent.getIntExtra(KEY_TYPE, 0);
        if (type == TYPE_SEND_AUTH) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = intent.getStringExtra(KEY_CODE);
            auth.state = intent.getStringExtra(KEY_STATE);
            resp = auth;
        } else if (type == TYPE_SEND_MESSAGE) {
            resp = new SendMessageToWX.Resp();
        } else {
            return false;
        }
        resp.errCode = intent.getIntExtra(KEY_ERR_CODE, BaseResp.ErrCode.ERR_SENT_FAILED);
        resp.transaction = intent.getStringExtra(KEY_TRANSACTION);
        resp.openId = intent.getStringExtra(KEY_OPEN_ID);
        handler.onResp(resp);
        return true;
    }

    private static String hex(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "");
    }
}
