/*
 * Sends the activity's share URL to WeChat as a webpage message in the given scene, with title and
 * description taken from string resources rather than from the page.
 */
package com.brilazo.yunkandian.activity;

import com.brilazo.yunkandian.MyApplication;
import com.brilazo.yunkandian.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

class WebViewTimelineShareTask implements Runnable {

    final WebViewActivity activity;
    final int scene;

    WebViewTimelineShareTask(WebViewActivity activity, int scene) {
        this.activity = activity;
        this.scene = scene;
    }

    @Override
    public void run() {
        WXWebpageObject object = new WXWebpageObject();
        object.webpageUrl = activity.getShareUrl();

        WXMediaMessage message = new WXMediaMessage(object);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The send time in milliseconds serves as the transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = scene;
        message.title = activity.getResources().getString(R.string.str_fav_wx_share_server_content);
        message.description = activity.getResources().getString(R.string.str_fav_wx_share_server_title);

        // The dialog dismissal is queued for 1000 ms before sendReq runs, so it happens whatever
        // the send returns.
        activity.handler.postDelayed(new TimelineShareDismissTask(this), 1000);

        IWXAPI api = MyApplication.getInstance().getWxApi();
        api.sendReq(req);
    }

}
