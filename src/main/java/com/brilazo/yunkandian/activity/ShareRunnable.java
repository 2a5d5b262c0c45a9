/*
 * Builds and sends a WeChat webpage share for the activity's current news item. It blocks on a
 * Glide bitmap load, so it must not run on the main thread. Scene 0 links to shareContent and any
 * other scene to shareDesc, and the title comes from the news item.
 */
package com.brilazo.yunkandian.activity;

import android.graphics.Bitmap;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.brilazo.yunkandian.MyApplication;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.util.CommonUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

class ShareRunnable
        implements Runnable {
    final NewsThumbnailActivity activity;
    final int scene;

    ShareRunnable(NewsThumbnailActivity activity, int i) {
        this.activity = activity;
        this.scene = i;
    }

    @Override
    public void run() {
        WXWebpageObject wxWebPageObject = new WXWebpageObject();
        wxWebPageObject.webpageUrl = (scene == 0 ? activity.shareContent : activity.shareDesc);

        Logger.debug(activity.tag, "robin this is share url:" + wxWebPageObject.webpageUrl);
        WXMediaMessage msg = new WXMediaMessage(wxWebPageObject);
        msg.title = activity.newsInfo.title;
        msg.description = activity.shareImage;
        try {
            // The thumbnail is requested at 92 by 68 dp, converted to pixels for the device
            // density, and then compressed.
            int height = CommonUtils.dipToPx(activity.context, 68.0F);
            int width = CommonUtils.dipToPx(activity.context, 92.0F);
            Bitmap resizedBitmap = (Bitmap) Glide.with(activity.context).load(activity.newsInfo.thumb).asBitmap().into(width, height).get();
            Bitmap thumbBitmap = CommonUtils.compressThumb(resizedBitmap);
            msg.setThumbImage(thumbBitmap);
        } catch (Exception e1) {
            e1.printStackTrace();
            Log.e(activity.tag, "robin this is catch e:" + e1.toString());
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        // Message 82 makes ImageLoadHandler close the comment dialog one second later.
        activity.handler.sendEmptyMessageDelayed(82, 1000L);
        MyApplication.getInstance().getWxApi().sendReq(req);
    }
}
