/*
 * Opens the NewsInfo tagged on a tapped TextNewsHolder row. In read mode it opens the item as it
 * is: show type 16 goes to NewsThumbnailActivity and anything else to NewsWebActivity. Otherwise
 * it first writes the detail URL into extra, marks the item read and greys the title when
 * colorTitle is on. It then sends show type 16 to NewsThumbnailActivity, 34 to WebViewActivity by
 * url, and everything else to NewsWebActivity.
 */
package com.brilazo.yunkandian.newsholder;

import android.graphics.Color;
import android.view.View;

import com.brilazo.yunkandian.activity.NewsThumbnailActivity;
import com.brilazo.yunkandian.activity.NewsWebActivity;
import com.brilazo.yunkandian.activity.WebViewActivity;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.member.NewsInfo;

class TextClickListener implements View.OnClickListener {
    final TextNewsHolder holder;

    TextClickListener(TextNewsHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        NewsInfo info = (NewsInfo) view.getTag();
        if (info != null) {
            // Read mode leaves read, extra and the title colour untouched.
            if (holder.readMode) {
                if (info.showType == 16) {
                    // A comment count of 0 is passed to NewsThumbnailActivity on both the
                    // read-mode and the normal route.
                    NewsThumbnailActivity.start(holder.context, info, 0);
                } else {
                    NewsWebActivity.launch(holder.context, info);
                }
            } else {
                info.extra = String.format(ServerApi.articleDetailUrl, info.id);
                info.read = true;
                // info.read was just set, so the grey branch is always the one taken here; the
                // dark colour only matters in bind.
                if (holder.colorTitle) {
                    if (info.read) {
                        holder.titleView.setTextColor(Color.parseColor("#b6b6b6"));
                    } else {
                        holder.titleView.setTextColor(Color.parseColor("#333333"));
                    }
                }
                switch (info.showType) {
                    case 16: {
                        NewsThumbnailActivity.start(holder.context, info, 0);
                    }
                    break;
                    case 34: {
                        WebViewActivity.startWithShare(holder.context, info.url, info.title, info.id, true);
                    }
                    break;
                    default: {
                        NewsWebActivity.launch(holder.context, info);
                    }
                }
            }
        }
    }
}
