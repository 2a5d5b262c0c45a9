/*
 * Binds a NewsInfo into a list row that has a thumbnail, title, counter, source and a tag area,
 * and makes ListClickListener the row's click handler with the item as the view tag. Callers
 * configure the holder through setup, setMode and setSubscribeMode, which set fields read by bind
 * and by the listener. read keeps titles dark, listType picks which counter or time text appears,
 * and openInWeb routes taps to a web view. Each bind sets the visibility of every optional view it
 * touches, because a recycled row keeps whatever state the previous item left.
 */
package com.brilazo.yunkandian.newsholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.member.NewsInfo;
import com.brilazo.yunkandian.util.CommonUtils;

/**
 * 带缩略图的列表新闻条目
 */
public class ListNewsHolder extends RecyclerView.ViewHolder {
    /**
     * titleView is also recoloured by ListClickListener when the row is tapped.
     */
    public TextView titleView, countView;
    private TextView tagView;
    public TextView summaryView;
    public ImageView thumbView;
    private ImageView tagIcon;
    private ImageView badgeIcon;
    private View dividerView;
    Context context;
    int listHeight, gridHeight;
    private Drawable placeholder;
    /**
     * Once set by setup, titles stay dark even for opened items; nothing here clears it.
     */
    boolean read;
    /**
     * When true, ListClickListener opens every tap in WebViewActivity whatever the item kind; it
     * is set through setSubscribeMode.
     */
    boolean openInWeb;
    /**
     * bind compares this with 17 and 15; it is set through setMode.
     */
    private int listType;
    /**
     * One listener per holder serves every item the holder binds; it finds the current item
     * through the view tag.
     */
    View.OnClickListener clickListener = new ListClickListener(this);

    public ListNewsHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.title_text);
        thumbView = (ImageView) itemView.findViewById(R.id.list_thumb);
        summaryView = (TextView) itemView.findViewById(R.id.read_text);
        countView = (TextView) itemView.findViewById(R.id.comment_text);
        badgeIcon = (ImageView) itemView.findViewById(R.id.badge_icon);
        tagView = (TextView) itemView.findViewById(R.id.tag_text);
        dividerView = itemView.findViewById(R.id.divider);
        tagIcon = (ImageView) itemView.findViewById(R.id.tag_icon);
        // The divider is hidden once here, and bind never shows it again.
        dividerView.setVisibility(View.GONE);
        context = itemView.getContext();
        listHeight = CommonUtils.dp2px(context, 68.0f);
        gridHeight = CommonUtils.dp2px(context, 92.0f);
        placeholder = context.getResources().getDrawable(R.drawable.image_default);
    }

    /**
     * Call this before bind; titles that are already bound keep their colour until the next bind.
     */
    public void setup() {
        this.read = true;
    }

    public void setMode(int listType) {
        this.listType = listType;
    }

    /**
     * Must run on each reuse of the row. The tag branches at the end are exclusive and are checked
     * in the order promotion, parent, show type 5, other, so an item that is both a promotion and
     * a parent is drawn as a promotion.
     */
    public void bind(NewsInfo info, int pos) {
        Glide.with(context).load(info.thumb).placeholder(R.drawable.image_default)
                .placeholder(R.color.place_image).into(thumbView);

        titleView.setText(info.title);
        // The title is grey only when the item is read and setup has not been called; in every
        // other case it is dark.
        if (info.read && !read) {
            titleView.setTextColor(Color.parseColor("#b6b6b6"));
        } else {
            titleView.setTextColor(Color.parseColor("#333333"));
        }
        // List type 17 shows the comment count for every item, including promotions and parents.
        // Other types show the read count except for promotion and parent items, whose later
        // branch may show the view again.
        if (listType == 17) {
            summaryView.setVisibility(View.VISIBLE);
            summaryView.setText("评论 " + info.commentNum);
        } else {
            if (info.isPromotion || info.isParent) {
                summaryView.setVisibility(View.GONE);
            } else {
                summaryView.setVisibility(View.VISIBLE);
                summaryView.setText("阅读 " + info.readCount);
            }
        }
        // The source line collapses when the source is null or empty.
        if (!TextUtils.isEmpty(info.source)) {
            countView.setText(info.source + "");
            countView.setVisibility(View.VISIBLE);
        } else {
            countView.setVisibility(View.GONE);
        }
        // ListClickListener reads the item from this tag, so the tag must be replaced on every
        // bind or a tap would open the previous item.
        itemView.setTag(info);
        itemView.setOnClickListener(clickListener);
        if (info.isPromotion) {
            tagIcon.setVisibility(View.GONE);
            tagView.setVisibility(View.VISIBLE);
            badgeIcon.setVisibility(View.VISIBLE);
            tagView.setText("推广");
            // The same colour is used for the tag text and is passed to ImageLoader.setIcon for
            // the badge, with 18dp padding on both sides.
            int color = context.getResources().getColor(R.color.tag_promotion);
            tagView.setTextColor(color);
            int padding = CommonUtils.dp2px(context, 18.0f);
            ImageLoader.setIcon(context, badgeIcon, R.drawable.promotion, Color.BLACK, color, padding, padding);
        } else if (info.isParent) {
            tagIcon.setVisibility(View.GONE);
            tagView.setVisibility(View.VISIBLE);
            badgeIcon.setVisibility(View.VISIBLE);
            int color = context.getResources().getColor(R.color.tag_special_page);
            tagView.setTextColor(color);
            int padding = CommonUtils.dp2px(context, 18.0f);
            // For list type 15, a parent item drops the badge and tag and shows its time text in
            // the summary line, left blank when there is none. Other types hide the summary and
            // show the special-page badge and the tag.
            if (listType == 15) {
                badgeIcon.setVisibility(View.GONE);
                tagView.setVisibility(View.GONE);
                summaryView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(info.timeText)) {
                    summaryView.setText(info.timeText);
                } else {
                    summaryView.setText("");
                }
            } else {
                summaryView.setVisibility(View.GONE);
                badgeIcon.setVisibility(View.VISIBLE);
                ImageLoader.setIcon(context, badgeIcon, R.drawable.specialpage, Color.BLACK, color, padding, padding);
                tagView.setVisibility(View.VISIBLE);
                tagView.setText("专题");
            }
        } else if (info.showType == 5) {
            tagView.setVisibility(View.GONE);
            badgeIcon.setVisibility(View.GONE);
            tagIcon.setVisibility(View.VISIBLE);
            int padding = CommonUtils.dp2px(context, 16.0f);
            int color = Color.parseColor("#4caf50");
            ImageLoader.setIcon(context, tagIcon, R.drawable.third_panel, Color.BLACK, color, padding, padding);
        } else {
            tagIcon.setVisibility(View.GONE);
            tagView.setVisibility(View.GONE);
            badgeIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The flag only changes where ListClickListener opens a tapped item.
     */
    public void setSubscribeMode(boolean openWeb) {
        this.openInWeb = openWeb;
    }

}
