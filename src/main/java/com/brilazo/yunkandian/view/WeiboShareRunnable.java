/*
 * Builds and sends one Weibo message for WeiboQqShareDialog, then posts the dialog's dismissal
 * back through its handler. It loads the share image with Glide at a fixed thumbnail size, uses it
 * for the image and the compressed link thumbnail, and falls back to a bundled thumbnail when
 * loading fails. It reads the dialog's share fields, skip flag and shareApi when run, so
 * shareToWeibo must have set shareApi first.
 */
package com.brilazo.yunkandian.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.Glide;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.util.CommonUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;

class WeiboShareRunnable implements Runnable {

    /**
     * Package-visible so DismissDialogRunnable can reach the dialog to dismiss it.
     */
    final WeiboQqShareDialog dialog;

    WeiboShareRunnable(WeiboQqShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        // Fixed text placed in every Weibo message.
        textObject.text = "@示例账号 ";
        WebpageObject webpageObject = new WebpageObject();
        ImageObject imageObject = new ImageObject();
        Bitmap shareBitmap = null;
        try {
            // The image is requested at 92 by 68 dp, turned into pixels for the current screen
            // density.
            int height = CommonUtils.dpToPx(dialog.getContext(), 68f);
            int width = CommonUtils.dpToPx(dialog.getContext(), 92f);
            // get() blocks the calling thread until Glide finishes or fails, so this runs off the
            // dialog's click handler on TaskExecutor.
            shareBitmap = Glide.with(dialog.getContext()).load(dialog.shareImageUrl).asBitmap().into(width, height).get();
        } catch (Exception e) {
            // Any load error leaves shareBitmap null, which picks the bundled thumbnail below
            // instead of ending the share.
            e.printStackTrace();
        }
        if (shareBitmap != null) {
            imageObject.setImageObject(shareBitmap);
            // The link card always gets a thumbnail, but the full image is attached only when
            // skipImage is false.
            webpageObject.setThumbImage(CommonUtils.compressThumb(shareBitmap));
            if (!dialog.skipImage) {
                weiboMessage.imageObject = imageObject;
            }
        } else {
            // Fallback when the image could not be loaded: the bundled default thumbnail is used
            // and no image object is attached.
            webpageObject.setThumbImage(BitmapFactory
                    .decodeResource(dialog.getContext()
                            .getResources(), R.drawable.default_page_thumb));
        }
        webpageObject.title = dialog.shareTitle;
        // Current time in milliseconds serves as the page identifier, and again as the request
        // transaction below.
        webpageObject.identify = String.valueOf(System.currentTimeMillis());
        webpageObject.actionUrl = dialog.shareUrl;
        webpageObject.description = dialog.shareSummary;
        weiboMessage.mediaObject = webpageObject;
        weiboMessage.textObject = textObject;
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        dialog.shareApi.sendRequest(dialog.getOwnerActivity(), request);
        // The dismissal is posted to the dialog's handler rather than called here, so it runs on
        // the thread that created the dialog.
        dialog.handler.post(new DismissDialogRunnable(this));
    }
}
