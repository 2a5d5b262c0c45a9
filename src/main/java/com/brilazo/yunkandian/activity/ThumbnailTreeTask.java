/*
 * Background parser for the thumbnail gallery JSON. When status is true, it caches the raw JSON
 * under newsId, copies the share fields onto the activity and builds an ImageInfo list from
 * data.img. The list is posted to the activity handler as message 69. Status false, an empty list
 * or any JSON error post an empty message 69 instead. Each run therefore sends exactly one 69, and
 * a null obj marks the failure cases.
 */
package com.brilazo.yunkandian.activity;

import android.os.Message;

import com.brilazo.yunkandian.db.NewsDao;
import com.brilazo.yunkandian.member.ImageInfo;
import com.brilazo.yunkandian.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ThumbnailTreeTask implements Runnable {
    final NewsThumbnailActivity activity;
    String json;
    int maxHeight;

    ThumbnailTreeTask(NewsThumbnailActivity activity, String json) {
        this.activity = activity;
        this.json = json;
        // The tall threshold is 110% of screen height in pixels, e.g. 1920 gives 2112.
        this.maxHeight = activity.context.getResources().getDisplayMetrics().heightPixels;
        this.maxHeight = (int) (((double) this.maxHeight) * 1.1d);
    }

    @Override
    public void run() {
        try {
            JSONObject rootObject = new JSONObject(this.json);
            if (rootObject.getBoolean("status")) {
                // The cache is written before the data block is read, so a reply that fails below
                // still replaces the cached entry.
                NewsDao.getInstance(this.activity.context).saveKeyValue(this.activity.newsId, this.json);
                JSONObject dataObject = rootObject.getJSONObject("data");
                JSONArray array = dataObject.getJSONArray("img");
                // Key mapping as written: link to shareDesc, thumb_share to shareTitle, desc to
                // shareImage, link_for_friends to shareContent.
                this.activity.shareDesc = dataObject.getString("link");
                this.activity.shareTitle = dataObject.getString("thumb_share");
                this.activity.shareImage = dataObject.getString("desc");
                this.activity.shareContent = dataObject.getString("link_for_friends");
                ArrayList<ImageInfo> images = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject imgObject = array.getJSONObject(i);
                    ImageInfo info = new ImageInfo();
                    info.id = imgObject.getString("id");
                    info.src = imgObject.getString("src");
                    info.width = imgObject.getInt("width");
                    info.height = imgObject.getInt("height");
                    // The GIF test is a case-sensitive suffix match on the source URL.
                    info.gif = info.src.endsWith("gif");
                    // alt is optional; a missing or null alt leaves the field at its default.
                    if (!imgObject.isNull("alt")) {
                        info.alt = imgObject.getString("alt");
                    }
                    // Worked example: a height of 800 dip at density 3 is 2400 px, which is above
                    // 2112, so the image is marked tall.
                    if (CommonUtils.dipToPx(this.activity.context, info.height) > this.maxHeight) {
                        info.tall = true;
                    }
                    images.add(info);
                }
                if (!images.isEmpty()) {
                    Message message = Message.obtain(activity.handler, 69, images);
                    this.activity.handler.sendMessage(message);
                } else {
                    this.activity.handler.sendEmptyMessage(69);
                }
            } else {
                this.activity.handler.sendEmptyMessage(69);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.activity.handler.sendEmptyMessage(69);
        }
    }
}
