/*
 * Binds a NewsInfo into a text-only row showing the title, a read or comment counter, the source
 * and the time text, and makes SimpleClickListener the click handler with the item as the view
 * tag. setup, setMode and setSubscribeMode set flags read by bind or by the listener. bind resets
 * the visibility of the source and time views each time, so a recycled row shows only the current
 * item.
 */
package com.brilazo.yunkandian.newsholder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.member.NewsInfo;
import com.brilazo.yunkandian.util.CommonUtils;

/**
 * 纯文字列表新闻条目
 */
public class SimpleNewsHolder extends RecyclerView.ViewHolder {
    /**
     * tagView is bound to the read_text view and shows the counter; titleView is also recoloured
     * by SimpleClickListener.
     */
    public TextView titleView, countView, tagView;
    private TextView summaryView;
    private ImageView badgeIcon;
    private View dividerView;
    Context context;
    int listHeight, gridHeight;
    /**
     * Once setup sets this, titles stay dark even for read items, both in bind and on tap.
     */
    boolean read;
    /**
     * When set, SimpleClickListener opens every tap in WebViewActivity.
     */
    boolean openInWeb;
    private int listType;
    View.OnClickListener clickListener = new SimpleClickListener(this);

    public SimpleNewsHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.title_text);
        tagView = (TextView) itemView.findViewById(R.id.read_text);
        countView = (TextView) itemView.findViewById(R.id.comment_text);
        badgeIcon = (ImageView) itemView.findViewById(R.id.badge_icon);
        summaryView = (TextView) itemView.findViewById(R.id.title_summary);
        dividerView = itemView.findViewById(R.id.divider);
        dividerView.setVisibility(View.GONE);
        context = itemView.getContext();
        listHeight = CommonUtils.dp2px(context, 68.0f);
        gridHeight = CommonUtils.dp2px(context, 92.0f);
    }

    /**
     * This is one-way: nothing in this class clears read again.
     */
    public void setup() {
        this.read = true;
    }

    public void setMode(int listType) {
        this.listType = listType;
    }

    public void bind(NewsInfo info, int pos) {
        titleView.setText(info.title);
        // For example, an item with read true shows #b6b6b6 only while setup has not been called.
        if (info.read && !read) {
            titleView.setTextColor(Color.parseColor("#b6b6b6"));
        } else {
            titleView.setTextColor(Color.parseColor("#333333"));
        }
        // List type 17 shows the comment count; every other value, including the default 0, shows
        // the read count.
        if (listType == 17) {
            tagView.setText("评论 " + info.commentNum);
        } else {
            tagView.setText("阅读 " + info.readCount);
        }
        if (!TextUtils.isEmpty(info.source)) {
            countView.setText(info.source + "");
            countView.setVisibility(View.VISIBLE);
        } else {
            countView.setVisibility(View.GONE);
        }
        itemView.setTag(info);
        itemView.setOnClickListener(clickListener);
        // The time line collapses when the time text is null or empty.
        if (TextUtils.isEmpty(info.timeText)) {
            summaryView.setVisibility(View.GONE);
        } else {
            summaryView.setVisibility(View.VISIBLE);
            summaryView.setText(info.timeText);
        }
    }

    public void setSubscribeMode(boolean openWeb) {
        this.openInWeb = openWeb;
    }

}
