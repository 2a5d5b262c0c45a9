/*
 * Binds one NewsInfo row: a Glide thumbnail, a title colored by read state, and the read and share
 * counts. A tap builds the article URL from the id, marks the item read, recolors the title, opens
 * NewsWebActivity and saves the read flag through NewsDao. The adapter's hideBadge flag decides
 * whether the divider shows.
 */
package com.brilazo.yunkandian.adpater;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.activity.NewsWebActivity;
import com.brilazo.yunkandian.db.NewsDao;
import com.brilazo.yunkandian.member.NewsInfo;
import com.brilazo.yunkandian.ctrl.ServerApi;

class NewsItemViewHolder extends RecyclerView.ViewHolder {
    public ImageView cover;
    public TextView readCountView;
    public TextView forwardCountView;
    public TextView titleView;
    private View badge;
    private ImageView divider;

    final NewsItemAdapter adapter;

    public NewsItemViewHolder(NewsItemAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        this.cover = (ImageView) itemView.findViewById(R.id.cover);
        this.titleView = (TextView) itemView.findViewById(2131558518);
        this.readCountView = (TextView) itemView.findViewById(R.id.read_amount);
        this.forwardCountView = (TextView) itemView.findViewById(R.id.forward_amount);
        this.badge = itemView.findViewById(R.id.unread_flag);
        this.divider = (ImageView) itemView.findViewById(R.id.divider);
    }

    final void bind(final Context context, final NewsInfo info, final int position) {
        // The adapter's hideBadge flag toggles the divider's visibility.
        if (adapter.hideBadge) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        // Loads through the adapter's context rather than the context parameter, and uses the same
        // drawable as placeholder and error image.
        Glide.with(adapter.context2).load(info.thumb).animate(2131034134).placeholder(2130903070).error(2130903070).into(cover);
        titleView.setText(info.title);
        // Read titles are light grey #b6b6b6; unread ones are dark #333333.
        if (info.read) {
            titleView.setTextColor(Color.parseColor("#b6b6b6"));
        } else {
            titleView.setTextColor(Color.parseColor("#333333"));
        }
        readCountView.setText("阅读 " + info.readCount);
        forwardCountView.setText("转发 " + info.shareCount);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is built at tap time by formatting articleDetailUrl with the item's id
                // and stored on info, so NewsWebActivity receives it.
                info.url = String.format(ServerApi.articleDetailUrl, info.id);
                // Mutates the shared NewsInfo, so any later rebind of this row shows it as read.
                info.read = true;
                if (info.read) {
                    titleView.setTextColor(Color.parseColor("#b6b6b6"));
                } else {
                    titleView.setTextColor(Color.parseColor("#333333"));
                }
                NewsWebActivity.launch(context, info);
                // The read flag is saved after the activity launch has been requested.
                NewsDao.getInstance(context)
                        .updateNewsFlag(info);
            }
        });
    }

}
