/*
 * Opens the NewsInfo tagged on a tapped multi-image row: WebViewActivity by url when the holder's
 * openInWeb is set, otherwise NewsThumbnailActivity with the item.
 */
package com.brilazo.yunkandian.newsholder;

import android.view.View;

import com.brilazo.yunkandian.activity.NewsThumbnailActivity;
import com.brilazo.yunkandian.activity.WebViewActivity;
import com.brilazo.yunkandian.member.NewsInfo;

class MultiImageClickListener implements View.OnClickListener {
    final MultiImageNewsHolder holder;

    MultiImageClickListener(MultiImageNewsHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        NewsInfo info = (NewsInfo) view.getTag();
        if (holder.openInWeb) {
            WebViewActivity.startWithShare(holder.context, info.url, info.title, info.id, true);
        } else {
            // The comment count is passed as a separate argument alongside the item.
            NewsThumbnailActivity.start(holder.context, info, info.commentNum);
        }
    }
}
