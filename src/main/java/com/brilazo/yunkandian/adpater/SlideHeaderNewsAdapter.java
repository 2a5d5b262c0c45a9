/*
 * A news list adapter with an optional slide header. setSlideInfo stores the header data and turns
 * the header on. SlideHolder then reads slideInfo, slideHeight and screenWidth back from this
 * adapter. The sizes are computed once from screen width in the constructor. Each row's holder
 * type is chosen from its NewsInfo. mode is copied into a holder only when that holder is created,
 * so setMode has to come before the rows are created.
 */
package com.brilazo.yunkandian.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.member.NewsInfo;
import com.brilazo.yunkandian.member.SlideInfo;
import com.brilazo.yunkandian.newsholder.ListNewsHolder;
import com.brilazo.yunkandian.newsholder.MultiImageNewsHolder;
import com.brilazo.yunkandian.newsholder.SimpleNewsHolder;
import com.brilazo.yunkandian.newsholder.ThumbnailNewsHolder;
import com.brilazo.yunkandian.util.CommonUtils;

public class SlideHeaderNewsAdapter extends BaseListAdapter {
    public int mode;
    int slideHeight;
    int screenWidth;
    SlideInfo slideInfo;
    private int contentWidth;
    private int bigImageHeight;
    private int itemWidth;
    private int itemImageHeight;

    public SlideHeaderNewsAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // The header keeps a 1032:360 ratio of the full width. For example, 1080px wide gives
        // 1080*360/1032 = 376 after integer division.
        slideHeight = screenWidth * 360 / 1032;

        // The width minus 16dp of margin, sized at the same ratio, is used for big-image rows.
        contentWidth = screenWidth - CommonUtils.dp2px(this.context, 16.0F);
        bigImageHeight = contentWidth * 360 / 1032;

        // Three columns separated by four 8dp gaps. For example, if 8dp converts to 24px on a
        // 1080px screen, (1080-96)/3 = 328, and the images are 328*204/276 = 242 high.
        itemWidth = (screenWidth - CommonUtils.dp2px(this.context, 8.0F) * 4) / 3;
        itemImageHeight = itemWidth * 204 / 276;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int itemType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        // Type 16 gives multi-image rows, 9 simple rows and 17 big-image rows; any other type gets
        // the plain list row. Only the plain and simple rows have setup called on them.
        switch (itemType) {
            default:
                view = View.inflate(context, R.layout.view_news_list_item2, null);
                holder = new ListNewsHolder(view);
                ((ListNewsHolder) holder).setMode(mode);
                ((ListNewsHolder) holder).setup();
                break;
            case 16:
                view = View.inflate(context, R.layout.view_newslist_item_with_thumbnails_2, null);
                holder = new MultiImageNewsHolder(view, itemImageHeight);
                ((MultiImageNewsHolder) holder).setMode(mode);
                break;
            case 9:
                view = View.inflate(context, R.layout.view_news_list_item_item_simple, null);
                holder = new SimpleNewsHolder(view);
                ((SimpleNewsHolder) holder).setMode(mode);
                ((SimpleNewsHolder) holder).setup();
                break;
            case 17:
                view = View.inflate(context, R.layout.view_newslist_item_with_big_image, null);
                holder = new ThumbnailNewsHolder(view, bigImageHeight);
                ((ThumbnailNewsHolder) holder).setMode(mode);
                break;
        }
        return holder;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Adapter positions count the header, so one is subtracted to index data. For example,
        // with the header on, adapter position 3 binds data item 2.
        if (isHeaderShown()) {
            position--;
        }
        NewsInfo newsInfo = (NewsInfo) data.get(position);
        if (viewHolder instanceof ListNewsHolder) {
            ((ListNewsHolder) viewHolder).bind(newsInfo, position);
        } else if (viewHolder instanceof ThumbnailNewsHolder) {
            ((ThumbnailNewsHolder) viewHolder).bind(newsInfo, position);
        } else if (viewHolder instanceof MultiImageNewsHolder) {
            ((MultiImageNewsHolder) viewHolder).bind(newsInfo, position);
        } else if (viewHolder instanceof SimpleNewsHolder) {
            ((SimpleNewsHolder) viewHolder).bind(newsInfo, position);
        }
    }


    public void setSlideInfo(SlideInfo slideInfo) {
        this.slideInfo = slideInfo;
        // Passing null does not hide a header that is already shown; SlideHolder then collapses
        // its own view instead.
        if (null != slideInfo) {
            setHeaderShown(true);
        }
    }

    @Override
    public int getItemType(int position) {
        int index = isHeaderShown() ? position - 1 : position;
        NewsInfo newsInfo = (NewsInfo) data.get(index);
        if (newsInfo != null) {
            // isBigPic overrides showType, so a big-picture item gets type 17 whatever its
            // showType is.
            return newsInfo.isBigPic ? 17 : newsInfo.showType;
        }
        return super.getItemType(position);
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.bindHeaderViewHolder(viewHolder, position);
        // The base binding runs first, and then a SlideHolder fills itself from slideInfo.
        if (viewHolder instanceof SlideHolder) {
            ((SlideHolder) viewHolder).bindSlide();
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder() {
        View v = View.inflate(context, R.layout.view_newslist_header_2, null);
        return new SlideHolder(this, v);
    }
}
