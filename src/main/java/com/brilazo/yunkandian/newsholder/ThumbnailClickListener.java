/*
 * Opens the NewsInfo tagged on a tapped ThumbnailNewsHolder row. In read mode every tap goes to
 * WebViewActivity by url. Otherwise show type 35 opens SpecialActivity, 34 opens WebViewActivity,
 * and 16 opens NewsThumbnailActivity with the comment count.
 */
package com.brilazo.yunkandian.newsholder;

import android.view.View;

import com.brilazo.yunkandian.activity.NewsThumbnailActivity;
import com.brilazo.yunkandian.activity.SpecialActivity;
import com.brilazo.yunkandian.activity.WebViewActivity;
import com.brilazo.yunkandian.member.NewsInfo;

class ThumbnailClickListener implements View.OnClickListener {
    final ThumbnailNewsHolder holder;

    ThumbnailClickListener(ThumbnailNewsHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        NewsInfo info = (NewsInfo) view.getTag();
        // Read mode returns before the switch, so the show type plays no part there.
        if (holder.readMode) {
            WebViewActivity.startWithShare(holder.context, info.url, info.title, info.id, true);
            return;
        }
        if (info != null) {
            // There is no default case, so a tap on an item of any other show type opens nothing.
            switch (info.showType) {
                case 35: {
                    SpecialActivity.launch(holder.context, info.id, info.title, info.thumb);
                }
                break;
                case 34: {
                    WebViewActivity.startWithShare(holder.context, info.url, info.title, info.id, true);
                }
                break;
                case 16: {
                    NewsThumbnailActivity.start(holder.context, info, info.commentNum);
                }
                break;
            }
        }
    }
}
