/*
 * Shows news items in a list with no header, using three row layouts chosen per item: text only,
 * one large image, or an image grid. The constructor derives row sizes from the screen width once,
 * and each holder gets its size when created.
 */
package com.brilazo.yunkandian.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.member.NewsInfo;
import com.brilazo.yunkandian.newsholder.MultiImageNewsHolder;
import com.brilazo.yunkandian.newsholder.TextNewsHolder;
import com.brilazo.yunkandian.newsholder.ThumbnailNewsHolder;
import com.brilazo.yunkandian.util.CommonUtils;

public class NewsListAdapter extends BaseListAdapter {
    /**
     * 列表最宽宽度
     */
    private int screenWidth;
    private int imageHeight;
    private int contentWidth;
    private int itemHeight;
    private int gridItemWidth;
    private int gridItemHeight;

    public NewsListAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        imageHeight = screenWidth * 548 / 1080;
        contentWidth = screenWidth - CommonUtils.dpToPx(context, 16);
        // Keeps the content width at a 1032:360 ratio. Example: width 1080 px with 16dp = 48 px
        // gives contentWidth 1032 and itemHeight 360.
        itemHeight= contentWidth*360/1032;
        // Three columns share the width left after four 8dp gaps. Example: 1080 px with 8dp = 24
        // px gives (1080 - 96) / 3 = 328 wide and 328 * 204 / 276 = 242 high.
        gridItemWidth = (screenWidth - CommonUtils.dpToPx(context, 8) * 4) / 3;
        gridItemHeight = gridItemWidth * 204 / 276;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        RecyclerView.ViewHolder holder;
        // Types 17 and 36 come from getItemType; every other type, in practice 16, gets the
        // compact grid layout.
        if (viewType == 17) {
            View view = View.inflate(context, R.layout.news_list_item_image, null);
            holder = new ThumbnailNewsHolder(view, itemHeight);
        } else if (viewType == 36) {
            View view = View.inflate(context, R.layout.news_list_item_article, null);
            TextNewsHolder holder1 = new TextNewsHolder(view);
            holder1.setReadMode(true);
            holder1.setColorTitle(false);
            holder = holder1;
        } else {
            View view = View.inflate(context, R.layout.news_list_item_new_style, null);
            MultiImageNewsHolder holder1 = new MultiImageNewsHolder(view, gridItemHeight);
            holder1.setCompact(true);
            holder = holder1;
        }
        return holder;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // The position is used directly as the list index, which holds only while no header is
        // shown.
        NewsInfo newsInfo = (NewsInfo) data.get(pos);
        if (holder instanceof ThumbnailNewsHolder) {
            ((ThumbnailNewsHolder) holder).bind(newsInfo, pos);
        } else if (holder instanceof MultiImageNewsHolder) {
            ((MultiImageNewsHolder) holder).bind(newsInfo, pos);
        } else if (holder instanceof TextNewsHolder) {
            ((TextNewsHolder) holder).bind(newsInfo, pos);
        }
    }

    @Override
    public int getItemType(int pos) {
        NewsInfo newsInfo = (NewsInfo) data.get(pos);
        int type;
        // An item gets the text layout when it has no thumb or no thumbs list, and this call also
        // overwrites its showType with 16.
        if (TextUtils.isEmpty(newsInfo.thumb) || newsInfo.thumbs == null) {
            //text
            Logger.debug("TAG","tree this is info.type:"+newsInfo.showType);
            type = 36;
            newsInfo.showType= 16;
        } else {
            if (newsInfo.isBigPic) {
                //image
                type = 17;
            } else {
                //多图
                type = 16;
            }
        }
        return type;
    }
}
