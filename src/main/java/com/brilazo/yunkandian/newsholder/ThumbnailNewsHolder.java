/*
 * Binds a NewsInfo into a row with a thumbnail beside the title, a summary line, a read counter, a
 * badge and an extra source line, and makes ThumbnailClickListener the click handler with the item
 * as the view tag. setSubscribeMode sets readMode, which both bind and the listener read. In read
 * mode bind shows the source and the read count; otherwise it picks a parent, promotion or plain
 * layout. setMode only affects parent items, where mode 15 shows a formatted time instead of the
 * badge.
 */
package com.brilazo.yunkandian.newsholder;

import android.content.Context;
import android.graphics.Color;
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
import com.brilazo.yunkandian.util.DateUtil;

/**
 * 带小图的新闻条目
 */
public class ThumbnailNewsHolder extends RecyclerView.ViewHolder {
    private TextView titleView, summaryView, readCountView;
    private ImageView thumbView, badgeIcon;
    private TextView badgeView, extraView;
    Context context;
    /**
     * Shared with ThumbnailClickListener and set through setSubscribeMode.
     */
    boolean readMode;
    View.OnClickListener clickListener = new ThumbnailClickListener(this);
    /**
     * Compared only with 15, and only for parent items.
     */
    private int mode;
    /**
     * 18dp, passed twice to ImageLoader.setIcon for both the special-page and the promotion badge.
     */
    private int padding;

    public ThumbnailNewsHolder(View itemView, int newsItemHeight) {
        super(itemView);
        context = itemView.getContext();
        titleView = (TextView) itemView.findViewById(R.id.title_text);
        summaryView = (TextView) itemView.findViewById(R.id.summary);
        thumbView = (ImageView) itemView.findViewById(R.id.thumb);
        readCountView = (TextView) itemView.findViewById(R.id.readcount_view);
        // The thumbnail height comes from the caller and stays fixed for the holder's life.
        thumbView.getLayoutParams().height = newsItemHeight;
        badgeIcon = (ImageView) itemView.findViewById(R.id.badge);
        badgeView = (TextView) itemView.findViewById(R.id.badge_text);
        extraView = (TextView) itemView.findViewById(R.id.extra_view);
        padding = CommonUtils.dp2px(context, 18.0f);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void bind(NewsInfo info, int pos) {
        // Appending an empty string shows a null title as the text "null".
        titleView.setText(info.title + "");
        Glide.with(context).load(info.thumb).placeholder(R.drawable.news_default)
                .placeholder(R.color.place_image).into(thumbView);
        // Read mode replaces the summary with the source and shows the read count with a space
        // after the label.
        if (readMode) {
            summaryView.setText(info.source + "");
            badgeView.setVisibility(View.GONE);
            readCountView.setVisibility(View.VISIBLE);
            readCountView.setText("阅读 " + info.readCount);
            extraView.setVisibility(View.GONE);
        } else {
            // This first pass only sets the description when present; each branch below then sets
            // the summary's visibility itself.
            if (!TextUtils.isEmpty(info.description)) {
                summaryView.setText(info.description);
                summaryView.setVisibility(View.VISIBLE);
            }
            // Parent takes precedence over promotion when both flags are set.
            if (info.isParent) {
                readCountView.setVisibility(View.GONE);
                badgeIcon.setVisibility(View.VISIBLE);
                badgeView.setVisibility(View.VISIBLE);
                badgeView.setText("专题");
                extraView.setVisibility(View.GONE);
                // For mode 15 the badge and its text are hidden again, and the read counter shows
                // DateUtil.formatTime of info.time instead of a count.
                if (mode == 15) {
                    badgeIcon.setVisibility(View.GONE);
                    readCountView.setVisibility(View.VISIBLE);
                    readCountView.setText(DateUtil.formatTime(info.time, true));
                    badgeView.setVisibility(View.GONE);
                } else {
                    ImageLoader.setIcon(context, badgeIcon, R.drawable.specialpage,
                            Color.BLACK, Color.parseColor("#e57373"), padding, padding);
                    badgeIcon.setVisibility(View.VISIBLE);
                    badgeView.setVisibility(View.VISIBLE);
                }
                // Parent and promotion rows always show the summary, and its text is only replaced
                // when the description is non-empty.
                summaryView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(info.description)) {
                    summaryView.setText(info.description);
                }
            } else if (info.isPromotion) {
                // Promotion rows use the same badge colour and padding as special pages, with the
                // promotion drawable and label.
                extraView.setVisibility(View.GONE);
                readCountView.setVisibility(View.GONE);
                badgeIcon.setVisibility(View.VISIBLE);
                badgeView.setVisibility(View.VISIBLE);
                badgeView.setText("推广");
                ImageLoader.setIcon(context, badgeIcon, R.drawable.promotion,
                        Color.BLACK, Color.parseColor("#e57373"), padding, padding);
                summaryView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(info.description)) {
                    summaryView.setText(info.description);
                }
            } else {
                // Plain items show either the description, or, when it is empty, the read count
                // (label followed by a colon) plus the source if there is one. For example, an
                // empty description with a non-empty source shows the read count and the source,
                // with the summary hidden.
                if (TextUtils.isEmpty(info.description)) {
                    readCountView.setText("阅读:" + info.readCount);
                    readCountView.setVisibility(View.VISIBLE);
                    summaryView.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(info.source)) {
                        extraView.setVisibility(View.VISIBLE);
                        extraView.setText(info.source);
                    } else {
                        extraView.setVisibility(View.GONE);
                    }
                } else {
                    extraView.setVisibility(View.GONE);
                    summaryView.setVisibility(View.VISIBLE);
                    readCountView.setVisibility(View.GONE);
                    summaryView.setText(info.description);
                }
                // Badges are hidden for plain items in both cases.
                badgeIcon.setVisibility(View.GONE);
                badgeView.setVisibility(View.GONE);
            }

        }
        // ThumbnailClickListener reads the item back from this tag, so it is replaced on each
        // bind.
        itemView.setTag(info);
        itemView.setOnClickListener(clickListener);
    }

    public void setSubscribeMode(boolean readMode) {
        this.readMode = readMode;
    }
}
