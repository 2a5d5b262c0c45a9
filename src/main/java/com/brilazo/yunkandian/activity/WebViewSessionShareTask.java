/*
 * Builds a WeChat webpage message for the activity's url, uses the page title as both title and
 * description, and sends it in the given scene.
 */
package com.brilazo.yunkandian.activity;

import com.brilazo.yunkandian.MyApplication;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

class WebViewSessionShareTask implements Runnable {

    final WebViewActivity activity;
    final int scene;

    WebViewSessionShareTask(WebViewActivity activity, int scene) {
        this.activity = activity;
        this.scene = scene;
    }

    @Override
    public void run() {
        WXWebpageObject object = new WXWebpageObject();
        object.webpageUrl = activity.url;
        WXMediaMessage message = new WXMediaMessage(object);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = scene;
        // Setting the title after the message is attached still works, because req holds the same
        // message object.
        message.title = activity.title;
        message.description = activity.title;

        // Dismissal is scheduled before sendReq, so the activity's dialog closes one second later
        // whatever the send returns.
        activity.handler.postDelayed(new SessionShareDismissTask(this), 1000);
        IWXAPI api = MyApplication.getInstance().getWxApi();
        api.sendReq(req);
    }

}
