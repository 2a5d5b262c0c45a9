/*
 * Background task that puts the article into the web view and then fills in its images, in two
 * passes over articleData.images. The first pass replaces each image placeholder id in the HTML
 * with an img tag of class "imga<i>", sized for the screen. The finished HTML is then sent to the
 * activity handler as a javascript:addHtml call with arg2 22. The second pass downloads each
 * image, or reuses its cached "_temp" file, and posts one replacePic call per image. Along the way
 * it rewrites width, height, loaded and tall on the shared ImageInfo objects and may restore a
 * saved scroll position.
 */
package com.brilazo.yunkandian.activity;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.brilazo.yunkandian.MyApplication;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.member.ImageInfo;
import com.brilazo.yunkandian.member.LabelValue;
import com.brilazo.yunkandian.util.CommonUtils;

import java.io.File;

class ImageHtmlRewriteTask implements Runnable {
    final NewsWebActivity activity;
    final String html;

    ImageHtmlRewriteTask(NewsWebActivity activity, String html) {
        this.activity = activity;
        this.html = html;
    }

    /**
     * Backslashes are escaped first so the backslashes added for quotes and line breaks are not
     * doubled again. The result can sit inside a single-quoted JavaScript string, where raw
     * newlines and U+2028/U+2029 would end the literal.
     */
    private static String escapeJs(String s) {
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    @Override
    public void run() {
        String content = this.html;
        int size = this.activity.articleData.images.size();
        for (int i = 0; i < size; i++) {
            ImageInfo info = this.activity.articleData.images.get(i);
            // A width of 200 px is the cut-off. Wider images get the border class, the null.png
            // placeholder and a screen-fitted size. Narrower ones get no.png and keep their
            // natural size.
            String border = info.width >= 200 ? "border" : "";
            String src = info.width >= 200 ? "null.png" : "no.png";
            String padding = "";
            int height = info.height;
            if (info.width >= 200) {
                // Worked example: on a 1080 px screen with a 32 px medium margin, maxWidth is 1080
                // - 64 = 1016. An 800x400 image then gets height 400*1016/800 = 508. Multiplying
                // before dividing keeps integer precision, and the fraction is truncated.
                int maxWidth = this.activity.context.getResources().getDisplayMetrics().widthPixels - (this.activity.context.getResources().getDimensionPixelOffset(R.dimen.margin_medium) * 2);
                height = (info.height * maxWidth) / info.width;
                info.width = maxWidth;
                info.height = height;
                // The stored info keeps pixels, while the style height is converted to dip for the
                // page.
                height = CommonUtils.pxToDip(this.activity.context, height);
            } else if (info.width > 0) {
                padding = ";max-width:" + info.width + "px";
            }
            String hStr = "auto";
            // An unknown height of 0 becomes height:auto.
            if (height > 0) {
                hStr = height + "px";
            }
            String id = "imga" + i;
            // String.replace swaps every occurrence of the placeholder id. A non-empty alt adds a
            // caption span after the image.
            content = content.replace(info.id, TextUtils.isEmpty(info.alt) ? "<img class=\"" + id + " " + border + "\" align=\"center\" width=\"" + info.width + "\" height=\"" + info.height + "\" src=\"" + src + "\" style=\"height:" + hStr + padding + ";\"/>" : "<img class=\"" + id + " " + border + "\" align=\"center\" width=\"" + info.width + "\" height=\"" + info.height + "\" src=\"" + src + "\" style=\"height:" + hStr + padding + ";\"/><span class=\"intro\">" + info.alt + "</span>");
        }
        // The tall threshold is 110% of screen height in pixels, e.g. 1920 gives 2112.
        int maxHeight = (int) (((double) this.activity.context.getResources().getDisplayMetrics().heightPixels) * 1.1d);
        if (this.activity.articleData == null || this.activity.isDestroyed || this.activity.webView == null) {
            return;
        }

        // arg2 22 tells WebMessageHandler that this is the page content, so after loading it also
        // calls reloadPage and shows the share layout.
        this.activity.handler.sendMessage(Message.obtain(this.activity.handler, 1, -1, 22, "javascript:addHtml('" + escapeJs(content) + "')"));
        // A stored entry for this news id holds a scroll offset. The scroll is posted to the web
        // view so it runs after work already queued there. shouldSaveProgress is only set when
        // such an entry exists.
        final LabelValue value = MyApplication.getInstance().findMember(this.activity.newsInfo.id);
        if (value != null) {
            this.activity.webView.post(new Runnable() {
                @Override
                public void run() {
                    if (activity.webView != null) {
                        activity.webView.scrollTo(0, value.value);
                    }
                }
            });
            this.activity.shouldSaveProgress = true;
        }
        if (this.activity.articleData == null || this.activity.articleData.images == null) {
            return;
        }
        size = this.activity.articleData.images.size();
        for (int i = 0; i < size; i++) {
            ImageInfo info = this.activity.articleData.images.get(i);
            String id2 = "imga" + i;
            String filePath = CommonUtils.urlToFileName(info.src);
            // Each '?' in the name is replaced by the current time. A URL with a query therefore
            // gets a new file name on every run and is always downloaded again.
            if (filePath.contains("?")) {
                filePath = filePath.replace("?", "" + System.currentTimeMillis());
            }
            File file = new File(ServerApi.imageDirPath + filePath + "_temp");
            file.getParentFile().mkdirs();
            int w = info.width;
            int h = info.height;
            try {
                boolean changeSize = false;
                if (!file.exists()) {
                    // This result carries width and height at indexes 1 and 2, whereas
                    // getImageSize below uses 0 and 1. In both branches only dimensions that are
                    // still 0 are filled in.
                    int[] size2 = ServerApi.downloadImageWithSize(this.activity.context, info.src, file);
                    if (w == 0) {
                        changeSize = true;
                        w = size2[1];
                        info.width = w;
                    }
                    if (h == 0) {
                        changeSize = true;
                        h = size2[2];
                        info.height = h;
                    }
                    info.loaded = true;
                } else {
                    int[] fileSize = ServerApi.getImageSize(file.getAbsolutePath());
                    if (w == 0) {
                        w = fileSize[0];
                        info.width = w;
                        changeSize = true;
                    }
                    if (h == 0) {
                        changeSize = true;
                        h = fileSize[1];
                        info.height = h;
                    }
                    info.loaded = true;
                }
                // An image is marked tall only when its size had to be discovered here and its
                // height, converted from dip to px, exceeds maxHeight.
                if (changeSize && CommonUtils.dipToPx(this.activity.context, info.height) > maxHeight) {
                    info.tall = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(this.activity.logTag, "tree this is toExcept:" + e.toString());
            }

            if (file.exists()) {
                String pic = file.getAbsolutePath();
                String url;
                // If a dimension is still 0, the locally read w and h are sent instead.
                if (info.width == 0 || info.height == 0) {
                    url = "javascript:replacePic('" + id2 + "','" + pic + "'," + w + "," + h + ")";
                } else {
                    url = "javascript:replacePic('" + id2 + "','" + pic + "'," + info.width + "," + info.height + ")";
                }
                // arg2 -1 means the handler only runs the script, with no page reload.
                this.activity.handler.sendMessage(Message.obtain(this.activity.handler, 1, -1, -1, url));
            }
            // Stops the remaining images if the article data was cleared meanwhile.
            if (this.activity.articleData == null) {
                Logger.log(this.activity.logTag, "tree this is 发生空指针");
                return;
            }
        }
    }
}
