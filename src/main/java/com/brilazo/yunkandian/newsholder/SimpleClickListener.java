/*
 * Handles a tap on a text-only row bound by SimpleNewsHolder. It writes the item's detail URL,
 * marks it read, recolours the title, then opens the item. When openInWeb is set, or the show type
 * is 34, the item goes to WebViewActivity by its url; otherwise NewsWebActivity gets the whole
 * item, with the detail URL in extra.
 */
package com.brilazo.yunkandian.newsholder;

import android.graphics.Color;
import android.view.View;

import com.brilazo.yunkandian.activity.NewsWebActivity;
import com.brilazo.yunkandian.activity.WebViewActivity;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.member.NewsInfo;

class SimpleClickListener implements View.OnClickListener {
    final SimpleNewsHolder holder;

    SimpleClickListener(SimpleNewsHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        NewsInfo info = (NewsInfo) view.getTag();
        if (info != null) {
            // The detail URL is written whatever the route, but only NewsWebActivity receives the
            // whole item.
            info.extra = String.format(ServerApi.articleDetailUrl, info.id);
            info.read = true;
            // With read just set, the title turns grey unless the holder's setup was called.
            if (info.read && !holder.read) {
                holder.titleView.setTextColor(Color.parseColor("#b6b6b6"));
            } else {
                holder.titleView.setTextColor(Color.parseColor("#333333"));
            }
            if (holder.openInWeb) {
                WebViewActivity.startWithShare(holder.context, info.url, info.title, info.id, true);
            } else {
                if (info.showType == 34) {
                    WebViewActivity.startWithShare(holder.context, info.url, info.title, info.id, true);
                } else {
                    NewsWebActivity.launch(holder.context, info);
                }
            }

        }
    }
}
