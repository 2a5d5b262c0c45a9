/*
 * Receives the Weibo SDK's share-result intent, both at creation and through onNewIntent, and
 * hands it to the app-wide Weibo API, which reports back through onResponse. When errCode is 0 it
 * shows a success toast and broadcasts a share-state intent marked as coming from weibo. Whatever
 * the response, the activity then finishes.
 */
package com.brilazo.yunkandian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.brilazo.yunkandian.MyApplication;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

public class SinaShareActivity extends Activity implements IWeiboHandler.Response {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().getWeiboApi().handleWeiboResponse(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MyApplication.getInstance().getWeiboApi().handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        if (baseResponse != null) {
            if (baseResponse.errCode == 0) {
                Toast.makeText(getBaseContext(), "分享成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent("com.brilazo.yunkandian.fav.share.state");
                intent.putExtra("_from", "weibo");
                intent.putExtra("_isOK", true);
                sendBroadcast(intent);
            }
        }

        finish();
    }
}
