/*
 * Main-thread handler of the thumbnail activity that turns the result of loading the image list
 * into pager content. Message 69 carries either the image list or null. A list fills the pager;
 * null replaces all pages with one retry placeholder. Message 82 only closes the comment dialog
 * and is posted one second after a share request.
 */
package com.brilazo.yunkandian.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.member.ImageInfo;

import java.util.ArrayList;

class ImageLoadHandler extends Handler
{
    final NewsThumbnailActivity activity;

    ImageLoadHandler(NewsThumbnailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
            // A null obj also arrives from TreeResponseHandler's failure callback, which sends 69
            // without an object.
            case 69:
                ArrayList<ImageInfo> images = (ArrayList<ImageInfo>) msg.obj;
                if ((images != null))
                {
                    activity.images = images;
                    // The first image's caption replaces the title only when the activity shows a
                    // single article, not a news list.
                    if ((!activity.isNewsList) && (!TextUtils.isEmpty(((ImageInfo) activity.images.get(0)).alt)))
                        activity.titleView.setText(((ImageInfo) activity.images.get(0)).alt);
                    activity.bottomBar.setVisibility(View.VISIBLE);
                    activity.favoriteButton.setVisibility(View.VISIBLE);
                    activity.setupPager(true);
                } else
                {
                    Logger.debug(activity.tag, "robin this is 加载失败");
                    if (activity.images == null)
                        activity.images = new ArrayList<ImageInfo>();
                    else
                        activity.images.clear();

                    // single placeholder page that offers a retry
                    ImageInfo placeImageInfo = new ImageInfo();
                    // ThumbnailPagerAdapter treats this src as a failure marker and shows the
                    // error view, and a click on that view calls requestNews again.
                    placeImageInfo.src = "faild";
                    activity.images.add(placeImageInfo);
                    activity.setupPager(false);
                }
                break;
            case 82:
                if ((activity.commentDialog != null))
                    activity.commentDialog.dismiss();
                break;
        }
    }

}
