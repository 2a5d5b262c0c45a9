/*
 * Builds news rows in several layouts from one data list. getItemType gives each item a type from
 * its thumbnail, the showImage flag, isBigPic and its own showType. createItemViewHolder turns
 * that type into a holder class and layout, and bindItemViewHolder dispatches on the holder's
 * class. The adapter-wide viewType set through setViewType or setDisplayMode overrides per-item
 * types for 12 and 13, and sets the largeLayout and compact flags passed to text holders. Sizes
 * are computed once from the screen width, and the header is hidden.
 */
package com.brilazo.yunkandian.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.member.NewsInfo;
import com.brilazo.yunkandian.newsholder.ListNewsHolder;
import com.brilazo.yunkandian.newsholder.MultiImageNewsHolder;
import com.brilazo.yunkandian.newsholder.SimpleNewsHolder;
import com.brilazo.yunkandian.newsholder.TextNewsHolder;
import com.brilazo.yunkandian.newsholder.ThumbnailNewsHolder;
import com.brilazo.yunkandian.util.CommonUtils;

public class NewsMultiTypeAdapter extends BaseListAdapter {
    boolean showImage = true;
    private boolean compact;
    private int viewType;
    private int screenWidth;
    private int contentWidth;
    private int cardHeight;
    private int cardWidth;
    private int imageHeight;
    private int padding;
    boolean largeLayout = false;

    public NewsMultiTypeAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
        setHeaderShown(false);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        contentWidth = screenWidth - CommonUtils.dpToPx(context, 16.0F);
        // Cards keep a 1032:360 ratio of the content width; for example, a 1080px screen at
        // density 3 gives 1080 - 48 = 1032 and a card height of 360.
        cardHeight = contentWidth * 360 / 1032;
        // Three cards fit across with four 8dp gaps; at 1080px and density 3 that is (1080 - 96) /
        // 3 = 328, and imageHeight becomes 328 * 204 / 276 = 242 after integer division.
        cardWidth = (screenWidth - CommonUtils.dpToPx(context, 8.0F) * 4) / 3;
        imageHeight = cardWidth * 204 / 276;
        padding = CommonUtils.dpToPx(context, 18.0F);
    }

    private void setCompact(boolean compact) {
        this.compact = compact;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        RecyclerView.ViewHolder holder;
        // The adapter-wide field, not the parameter, is tested here, so types 13 and 12 turn every
        // row into a read-mode TextNewsHolder regardless of the item.
        if (this.viewType == 13
                || this.viewType == 12) {
            View v = View.inflate(context, R.layout.item_news_list_title,
                    null);
            final TextNewsHolder textHolder = new TextNewsHolder(v);
            holder = textHolder;
            textHolder.setReadMode(true);
            textHolder.setMode(this.viewType);
            textHolder.setColorTitle(this.compact);
        } else if (viewType == 9) {
            View v = View.inflate(context, R.layout.item_news_list_slide,
                    null);
            holder = new SimpleNewsHolder(v);
        } else if (viewType == 36) {
            // The large text layout is used only when the adapter-wide type is 9.
            View v = View.inflate(context,
                    largeLayout ? R.layout.item_news_list_text_large : R.layout.item_news_list_title,
                    null);
            final TextNewsHolder textHolder = new TextNewsHolder(v);
            holder = textHolder;
            // setMode receives the adapter-wide type, not 36.
            textHolder.setMode(this.viewType);
            textHolder.setColorTitle(this.compact);
        } else if (viewType == 17) {
            View v = View.inflate(context,
                    R.layout.item_news_list_thumbnail, null);
            holder = new ThumbnailNewsHolder(v, cardHeight);
        } else if (viewType == 16) {
            View v = View.inflate(context,
                    R.layout.item_news_list_multi_image, null);
            holder = new MultiImageNewsHolder(v, imageHeight);
        } else {
            View v = View.inflate(context,
                    R.layout.item_news_list, null);
            holder = new ListNewsHolder(v);
        }
        return holder;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewsInfo item = (NewsInfo) getItem(position);
        // Dispatch follows the holder class; a holder not matched by the earlier checks is cast to
        // ListNewsHolder.
        if (holder instanceof SimpleNewsHolder) {
            ((SimpleNewsHolder) holder).bind(item, position);
        } else if (holder instanceof TextNewsHolder) {
            ((TextNewsHolder) holder).bind(item, position);
        } else if (holder instanceof ThumbnailNewsHolder) {
            ((ThumbnailNewsHolder) holder).bind(item, position);
        } else if (holder instanceof MultiImageNewsHolder) {
            ((MultiImageNewsHolder) holder).bind(item, position);
        } else {
            ((ListNewsHolder) holder).bind(item, position);
        }
    }

    /**
     * The adapter-wide viewType; ListController picks the empty state from it.
     */
    public int refreshFooter() {
        return viewType;
    }

    @Override
    public int getItemType(int position) {
        // Reads data directly; a null item falls back to the base class's type.
        NewsInfo item = (NewsInfo) data.get(position);
        if (item != null) {
            // Items without an image become 9 when showImage is set and 36 otherwise; with an
            // image, isBigPic forces 17, else the item's own showType is used.
            if (TextUtils.isEmpty(item.thumb)) {
                // For example, an item with an empty thumb while showImage is false gets 36 and
                // becomes a TextNewsHolder.
                return showImage ? 9 : 36;
            } else {
                return item.isBigPic ? 17 : item.showType;
            }
        } else {
            return super.getItemType(position);
        }
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
        largeLayout = this.viewType == 9;
        // compact is true for every type except 16, 9, 13, 4 and 12; for example, 36 gives
        // compact, and 13 does not.
        setCompact(this.viewType != 16 &&
                this.viewType != 9 &&
                this.viewType != 13 &&
                this.viewType != 4 &&
                this.viewType != 12);

    }

    public void setShowImage(boolean show) {
        this.showImage = show;
    }

    /**
     * Alias for setShowImage; it affects rows typed afterwards.
     */
    public void setDisplayFlag(boolean show) {
        setShowImage(show);
    }

    /**
     * Alias for setViewType.
     */
    public void setDisplayMode(int viewType) {
        setViewType(viewType);
    }
}
