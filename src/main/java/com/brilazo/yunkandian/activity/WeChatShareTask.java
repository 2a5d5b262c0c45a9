/*
 * Builds and sends a WeChat webpage share for the current article. scene 0 shares
 * articleData.html; any other scene shares articleData.url. Title and description come from
 * sourceName and author. The thumbnail is fetched through a blocking Glide future, so the task has
 * to run off the main thread. Before sending, it schedules message 2 so WebMessageHandler closes
 * the loading dialog one second later.
 */
package com.brilazo.yunkandian.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.brilazo.yunkandian.MyApplication;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.util.CommonUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

class WeChatShareTask implements Runnable {
    final NewsWebActivity activity;
    final int scene;

    WeChatShareTask(NewsWebActivity activity, int scene) {
        this.activity = activity;
        this.scene = scene;
    }

    @Override
    public void run() {
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        String url;
        if (scene == 0) {
            url = this.activity.articleData.html;
        } else {
            url = this.activity.articleData.url;
        }
        wxWebpageObject.webpageUrl = url;
        Logger.log(this.activity.logTag, "tree this is share url:" + wxWebpageObject.webpageUrl);
        WXMediaMessage msg = new WXMediaMessage(wxWebpageObject);
        msg.title = this.activity.articleData.sourceName;
        msg.description = this.activity.articleData.author;
        try {
            // The thumbnail is fitted into a 92x68 dp box converted to pixels.
            int thumbWidth = CommonUtils.dpToPx(this.activity.context, 92.0f);
            int thumbHeight = CommonUtils.dpToPx(this.activity.context, 68.0f);
            // A non-empty dateText is used as the thumbnail URL; otherwise newsInfo.thumb is used.
            String thumbUrl = TextUtils.isEmpty(this.activity.articleData.dateText) ? this.activity.newsInfo.thumb : this.activity.articleData.dateText;
            msg.setThumbImage(CommonUtils.bitmapToBytes((Bitmap) Glide.with(this.activity.context).load(thumbUrl).asBitmap().into(thumbWidth, thumbHeight).get()));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(this.activity.logTag, "tree this is catch e:" + e.toString());
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = this.scene;
        // The dismissal is queued before sendReq, so the loading dialog closes even if WeChat
        // takes over the screen.
        this.activity.handler.sendEmptyMessageDelayed(2, 1000);
        MyApplication.getInstance().getWxApi().sendReq(req);
    }
}
