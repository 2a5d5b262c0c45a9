/*
 * A list adapter whose header row is a banner of slides, followed by news rows in several layouts.
 * The header is switched on in the constructor, so item positions are shifted back by one before
 * data is read. Slides arrive through setSlides and are read by SlidePagerAdapter through package
 * fields, together with the screen width, banner height and icon size computed here once.
 */
package com.brilazo.yunkandian.adpater;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.member.NewsInfo;
import com.brilazo.yunkandian.newsholder.ListNewsHolder;
import com.brilazo.yunkandian.newsholder.MultiImageNewsHolder;
import com.brilazo.yunkandian.newsholder.SimpleNewsHolder;
import com.brilazo.yunkandian.newsholder.ThumbnailNewsHolder;
import com.brilazo.yunkandian.util.CommonUtils;
import com.brilazo.yunkandian.view.autoscrool.AutoScrollViewPager;

import java.util.ArrayList;

/**
 * 幻灯片IMPL
 */
public class SlideNewsAdapter extends BaseListAdapter {
    /**
     * Also sets SlidePagerAdapter's page count; setSlides does not notify anything.
     */
    ArrayList slides;
    /**
     * refreshFooter returns false while this is null.
     */
    AutoScrollViewPager slidePager;
    /**
     * Activity引用
     */
    Activity activity;
    /**
     * 幻灯片高度
     */
    int slideHeight;
    /**
     * Holds a MineMenuClickListener bound to this adapter.
     */
    View.OnClickListener slideClickListener = new MineMenuClickListener(this);
    private int contentWidth;
    private int contentHeight;
    private int gridItemWidth;
    private int gridItemHeight;
    int iconSize;
    /**
     * 屏幕宽度
     */
    int screenWidth;


    public SlideNewsAdapter(Activity activity, RecyclerView recyclerView) {
        super(activity, recyclerView);
        this.activity = activity;
        //显示幻灯片
        setHeaderShown(true);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // The banner keeps a 1080:548 ratio; a width of 1080 px gives 548 px.
        slideHeight = screenWidth * 548 / 1080;
        contentWidth = screenWidth - CommonUtils.dpToPx(context, 16);
        contentHeight = contentWidth * 360 / 1032;
        gridItemWidth = (screenWidth - CommonUtils.dpToPx(context, 8) * 4) / 3;
        gridItemHeight = gridItemWidth * 204 / 276;
        // One size is used for both the width and height of slide icons.
        iconSize = CommonUtils.dpToPx(context, 18);
    }


    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int type) {
        RecyclerView.ViewHolder holder;
        // Type 17 gets the large image, 16 the grid, 9 the simple row, and any other showType the
        // default list row.
        switch (type) {
            case 17:
                View view2 = View.inflate(context, R.layout.news_list_item_image, null);
                holder = new ThumbnailNewsHolder(view2, contentHeight);
                break;
            case 16:
                View view3 = View.inflate(context, R.layout.news_list_item_new_style, null);
                holder = new MultiImageNewsHolder(view3, gridItemHeight);
                break;
            case 9:
                View view4  = View.inflate(context, R.layout.news_list_item_simple, null);
                holder = new SimpleNewsHolder(view4);
                break;
            default:
                View view5 = View.inflate(context, R.layout.news_list_item, null);
                holder = new ListNewsHolder(view5);
                break;
        }
        return holder;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // Converts the adapter position to a list index, the same shift getItemType applies.
        if (isHeaderShown()) pos--;
        NewsInfo newsInfo = (NewsInfo) data.get(pos);
        if (holder instanceof ListNewsHolder) {
            ((ListNewsHolder) holder).bind(newsInfo, pos);
        } else if (holder instanceof ThumbnailNewsHolder) {
            ((ThumbnailNewsHolder) holder).bind(newsInfo, pos);
        } else if (holder instanceof MultiImageNewsHolder) {
            ((MultiImageNewsHolder) holder).bind(newsInfo, pos);
        } else if (holder instanceof SimpleNewsHolder) {
            ((SimpleNewsHolder) holder).bind(newsInfo, pos);
        }

    }

    public void setSlides(ArrayList slides) {
        this.slides = slides;
    }

    @Override
    public int getItemType(int pos) {
        if (isHeaderShown()) pos--;
        NewsInfo newsInfo = (NewsInfo) data.get(pos);
        int type;
        // A null item falls back to -1, which getItemViewType turns into typeItem (2), so it gets
        // the default list row.
        if (newsInfo != null) {
            if (newsInfo.isBigPic) {
                type = 17;
            } else {
                // showType is used directly as the view type, so its values pick the layout in
                // createItemViewHolder.
                type = newsInfo.showType;
            }
        } else {
            type = super.getItemType(pos);
        }
        return type;
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int pos) {
        super.bindHeaderViewHolder(holder, pos);
        if (holder instanceof HeaderViewHolder) {
            BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
            bannerViewHolder.bindClickListeners();
        }
    }

    /**
     * Whether a finger holds the banner (its auto scrolling is held meanwhile); PullRefreshHandler
     * holds off a pull then, so swiping the banner does not pull the list.
     */
    public boolean refreshFooter() {
        // Returns false while no pager is set; otherwise true whenever the pager is not auto
        // scrolling.
        return slidePager == null ? false : !slidePager.isAutoScrolling();
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_bannner, null);
        return new BannerViewHolder(this, view);
    }

}
