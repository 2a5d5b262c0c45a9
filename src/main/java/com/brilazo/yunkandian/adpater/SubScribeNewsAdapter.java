/*
 * News list adapter for one subscription's page. The header is on from construction and shows the
 * SubScribeInfo set through setSubScribeInfo. Each row's holder type comes from its NewsInfo.
 * Cover sizes are computed once from screen width, and every row holder is switched to subscribe
 * mode when it is created.
 */
package com.brilazo.yunkandian.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.member.NewsInfo;
import com.brilazo.yunkandian.member.SubScribeInfo;
import com.brilazo.yunkandian.newsholder.ListNewsHolder;
import com.brilazo.yunkandian.newsholder.MultiImageNewsHolder;
import com.brilazo.yunkandian.newsholder.SimpleNewsHolder;
import com.brilazo.yunkandian.newsholder.ThumbnailNewsHolder;
import com.brilazo.yunkandian.util.CommonUtils;

public class SubScribeNewsAdapter extends BaseListAdapter {

    private SubScribeInfo subScribeInfo;

    private int coverHeight;
    private int coverWidth;

    public SubScribeNewsAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
        // The header is on before any data arrives, so positions are offset by one from the start.
        setHeaderShown(true);
        int screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        // Big-image cover width is the content width at 220:580. For example, with 1080px and 16dp
        // as 48px, 1032*220/580 = 391.
        coverWidth = (screenWidth - CommonUtils.dp2px(this.context, 16.0F)) * 220 / 580;
        // Multi-image height is a third of the width after four 8dp gaps, then scaled 120:172. For
        // example, (1080-96)/3 = 328 and 328*120/172 = 228, with integer division at each step.
        coverHeight = (screenWidth - CommonUtils.dp2px(this.context, 8.0F) * 4) / 3 * 120 / 172;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int itemType) {
        RecyclerView.ViewHolder holder;
        View view;
        // Same type codes as SlideHeaderNewsAdapter: 16 multi-image, 9 simple, 17 big image, anything
        // else plain list. Every holder here is put in subscribe mode.
        switch (itemType) {
            case 16:
                view = View.inflate(context, R.layout.view_newslist_item_with_thumbnails_2, null);
                holder = new MultiImageNewsHolder(view, coverHeight);
                ((MultiImageNewsHolder) holder).setSubscribeMode(true);
                break;

            case 9:
                view = View.inflate(context, R.layout.view_news_list_item_item_simple, null);
                holder = new SimpleNewsHolder(view);
                ((SimpleNewsHolder) holder).setSubscribeMode(true);
                break;

            case 17:
                view = View.inflate(context, R.layout.view_newslist_item_with_big_image, null);
                holder = new ThumbnailNewsHolder(view, coverWidth);
                ((ThumbnailNewsHolder) holder).setSubscribeMode(true);
                break;

            default:
                view = View.inflate(context, R.layout.view_news_list_item2, null);
                holder = new ListNewsHolder(view);
                ((ListNewsHolder) holder).setSubscribeMode(true);
                break;
        }
        return holder;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // This passes the raw position to the base getItem, whereas SlideHeaderNewsAdapter
        // subtracts one itself before reading data.
        NewsInfo newsInfo = (NewsInfo) getItem(position);
        if (viewHolder instanceof ThumbnailNewsHolder) {
            ((ThumbnailNewsHolder) viewHolder).bind(newsInfo, position);
        } else if (viewHolder instanceof MultiImageNewsHolder) {
            ((MultiImageNewsHolder) viewHolder).bind(newsInfo, position);
        } else if (viewHolder instanceof ListNewsHolder) {
            ((ListNewsHolder) viewHolder).bind(newsInfo, position);
        } else if (viewHolder instanceof SimpleNewsHolder) {
            ((SimpleNewsHolder) viewHolder).bind(newsInfo, position);
        }
    }

    public void setSubScribeInfo(SubScribeInfo subScribeInfo) {
        this.subScribeInfo = subScribeInfo;
    }

    @Override
    public int getItemType(int position) {
        // The data index is the position minus one while the header is on, and isBigPic forces
        // type 17 over showType.
        int index = isHeaderShown() ? position - 1 : position;
        NewsInfo newsInfo = (NewsInfo) data.get(index);
        if (newsInfo != null) {
            return newsInfo.isBigPic ? 17 : newsInfo.showType;
        }
        return super.getItemType(position);
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.bindHeaderViewHolder(viewHolder, position);
        // The base binding runs first, and then the header is filled from subScribeInfo, which
        // must already be set by then.
        if (viewHolder instanceof SubScribeHolder) {
            ((SubScribeHolder) viewHolder).bind(subScribeInfo);
        }
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder() {
        View view = View.inflate(context, R.layout.header_subchild, null);
        return new SubScribeHolder(this, view);
    }
}
