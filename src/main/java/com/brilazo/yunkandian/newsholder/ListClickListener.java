/*
 * Handles a tap on a row bound by ListNewsHolder. It reads the NewsInfo stored as the view's tag,
 * marks it read, recolours the holder's title, then opens one of three screens. When the holder's
 * openInWeb flag is set, every tap goes to WebViewActivity. Otherwise a parent item goes to
 * SpecialActivity, show type 34 goes to WebViewActivity by its url, and anything else goes to
 * NewsWebActivity with a detail URL built from the id.
 */
package com.brilazo.yunkandian.newsholder;

import android.graphics.Color;
import android.view.View;

import com.brilazo.yunkandian.activity.NewsWebActivity;
import com.brilazo.yunkandian.activity.SpecialActivity;
import com.brilazo.yunkandian.activity.WebViewActivity;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.db.NewsDao;
import com.brilazo.yunkandian.member.NewsInfo;

class ListClickListener implements View.OnClickListener {
    final ListNewsHolder holder;

    ListClickListener(ListNewsHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // ListNewsHolder.bind sets this tag on each bind; a null tag makes the tap do nothing.
        NewsInfo info = (NewsInfo) view.getTag();
        if (info != null) {
            info.read = true;
            // Because info.read was set just above, this reduces to the holder flag: the title
            // turns grey unless the holder's setup has been called.
            if (info.read && !holder.read) {
                holder.titleView.setTextColor(Color.parseColor("#b6b6b6"));
            } else {
                holder.titleView.setTextColor(Color.parseColor("#333333"));
            }
            if (holder.openInWeb) {
                WebViewActivity.startWithShare(holder.context, info.url, info.title, info.id, true);
            } else {
                if (info.isParent) {
                    SpecialActivity.launch(holder.context, info.id, info.title, info.thumb);
                } else if (info.showType == 34) {
                    WebViewActivity.startWithShare(holder.context, info.url, info.title, info.id, true);
                } else {
                    // 内置文章浏览
                    info.extra = String.format(ServerApi.articleDetailUrl, info.id);
                    // The detail URL is written into info.extra before this launch, so
                    // NewsWebActivity receives it inside the item.
                    NewsWebActivity.launch(holder.context, info);
                    // Only this route persists the item through NewsDao; the other routes set the
                    // read flag only on the in-memory object.
                    NewsDao.getInstance(holder.context).updateNewsFlag(info);
                }
            }
        }
    }
}
