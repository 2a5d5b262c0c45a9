/*
 * Adapter for plain news rows on BaseListAdapter. It inflates item_news_list into a
 * NewsItemViewHolder, binds each NewsInfo, and uses an empty header layout. The holders read
 * hideBadge and context2 from it while binding. When a row is recycled, its cover goes back to the
 * launcher icon.
 */
package com.brilazo.yunkandian.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.member.NewsInfo;
import com.brilazo.yunkandian.util.CommonUtils;

public class NewsItemAdapter extends BaseListAdapter {
    int thumbWidth;
    int thumbHeight;
    Context context2;
    boolean hideBadge;

    public NewsItemAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
        this.context2 = context;
        // 68dp by 92dp converted to pixels for this device's density.
        thumbWidth = CommonUtils.dpToPx(context2, 68.0F);
        thumbHeight = CommonUtils.dpToPx(context2, 92.0F);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        View v = View.inflate(context2, R.layout.item_news_list, null);
        return new NewsItemViewHolder(this,v);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewsInfo item = (NewsInfo) getItem(position);
        // Only NewsItemViewHolder rows are bound; other holder types are left as they are.
        if (holder instanceof NewsItemViewHolder) {
            ((NewsItemViewHolder)holder).bind(context2, item, position);
        }
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof HeaderViewHolder) {
            HeaderViewHolder itemHolder = (HeaderViewHolder)holder;
        }
    }

    /**
     * Does not notify, so the change shows only on rows bound afterwards.
     */
    public void setHideBadge(boolean hide) {
        this.hideBadge = hide;
    }


    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder() {
        // The header is an empty layout inside a plain HeaderViewHolder.
        View v = View.inflate(context2, R.layout.header_empty, null);
        return new HeaderViewHolder(v);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Resets the cover so a recycled row starts from the launcher icon instead of the previous
        // article's image.
        if (holder instanceof NewsItemViewHolder) {
            ((NewsItemViewHolder) holder).cover.setImageResource(R.drawable.ic_launcher);
        }
    }

}
