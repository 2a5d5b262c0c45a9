/*
 * Holds the views of one comment row and fills them from a NewsCommentInfo. The constructor looks
 * up the child views once. bind then loads the avatar with Glide or falls back to a default head,
 * writes the name, time and content, and prefixes a coloured @name for replies. It also wires
 * click listeners that carry this holder and the comment. The support widgets exist only in
 * layouts containing R.id.item_layout, so bind may be called with needAvatar true only for such
 * layouts.
 */
package com.brilazo.yunkandian.adpater;

import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.member.NewsCommentInfo;
import com.brilazo.yunkandian.util.CommonUtils;
import com.brilazo.yunkandian.view.LocalRelativeLayout;
import com.brilazo.yunkandian.view.NewsCommentRelativeLayout;

class CommentViewHolder extends RecyclerView.ViewHolder {
    final CommentActionAdapter adapter;
    ImageView avatarView;
    TextView nameView;
    TextView timeView;
    TextView contentView;
    View actionLayout;
    TextView replyView;
    NewsCommentRelativeLayout contentLayout;
    View supportButton;
    ImageView supportIcon;
    TextView supportCountView;
    View headerView;
    LocalRelativeLayout rootLayout;

    public CommentViewHolder(CommentActionAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.avatarView = (ImageView) itemView.findViewById(R.id.avatar);
        nameView = (TextView) itemView.findViewById(R.id.name);
        timeView = (TextView) itemView.findViewById(R.id.time);
        contentView = (TextView) itemView.findViewById(R.id.content);
        actionLayout = itemView.findViewById(R.id.comment_layout);
        replyView = (TextView) itemView.findViewById(R.id.reply);
        contentLayout = (NewsCommentRelativeLayout) itemView.findViewById(R.id.content_layout);
        headerView = itemView.findViewById(R.id.header_layout);
        rootLayout = (LocalRelativeLayout) itemView.findViewById(R.id.root_layout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            contentView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        }
        // Only layouts with an item_layout contain the favor widgets; otherwise these fields stay
        // null and must not be touched.
        if (itemView.findViewById(R.id.item_layout) != null) {
            supportButton = itemView.findViewById(R.id.favor);
            supportCountView = (TextView) itemView.findViewById(R.id.favor_count);
            supportIcon = (ImageView) itemView.findViewById(R.id.favor_image);
        }
    }

    /**
     * needAvatar selects whether the support count and icon are bound; the avatar is loaded in
     * either case when info is non-null.
     */
    public void bind(NewsCommentInfo info, int pos, boolean needAvatar) {
        if (null != info) {
            Log.e("TAG", "tree this is info.headString:" + info.icon);
            // Without an icon URL, Glide.clear cancels any load still pending from the recycled
            // row before the default image is set, so a stale avatar cannot arrive later.
            if (!TextUtils.isEmpty(info.icon)) {
                Glide.with(adapter.context).load(info.icon).placeholder(R.mipmap.ic_default_head).transform(new BitmapShapeTransform(adapter.context, true)).into(avatarView);
            } else {
                Glide.clear(avatarView);
                avatarView.setImageResource(R.mipmap.ic_default_head);
            }
            // An empty nickname is replaced by a fixed anonymous label and written back into info,
            // so later binds see the label.
            if (TextUtils.isEmpty(info.nickname)) {
                info.nickname = "匿名";
            }
            nameView.setText(info.nickname);
            timeView.setText("" + CommonUtils.formatTime(info.addTime, true));
            // Replies, where isTop is set and replyId is non-zero, show the replied user's name
            // first. Example: replyId 42 with userNames mapping "42" to "ab" gives "@ab hello",
            // and the first three characters are coloured and sized to 14sp.
            if (info.isTop && 0 != info.replyId) {
                String nickname = "@" + adapter.userNames.get("" + info.replyId);
                String text = nickname + " " + info.content;
                SpannableString spanContent = new SpannableString(text);
                spanContent.setSpan(new ForegroundColorSpan(Color.parseColor("#009688")), 0, nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanContent.setSpan(new AbsoluteSizeSpan(CommonUtils.spToPx(adapter.context, 14.0F)), 0, nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentView.setText("");
                contentView.setText(spanContent);
            } else {
                String text = info.content;
                contentView.setText("");
                contentView.setText(text);
            }
            contentLayout.setNormal(info.isVisible);
            // The action bar is hidden when hasReplies is set; LoadMoreViewHolder overrides this
            // visibility after calling super.bind.
            actionLayout.setVisibility(info.hasReplies ? View.GONE : View.VISIBLE);
            if (needAvatar) {
                supportCountView.setText(CommentActionAdapter.formatCount(info.support));
                // A comment that is already supported gets its count, icon and button disabled,
                // and its icon takes the highlight colour instead of the normal one.
                supportCountView.setEnabled(!info.hasImage);
                supportIcon.setEnabled(!info.hasImage);
                supportButton.setEnabled(!info.hasImage);
                int color = info.hasImage ? adapter.highlightColor : adapter.normalColor;
                ImageLoader.load(adapter.context, supportIcon, R.drawable.list_ic_good, Color.BLACK, color, adapter.iconSize, adapter.iconSize);
                // New listeners are created on every bind, so a click always acts on the comment
                // currently bound rather than on one from a recycled row.
                supportButton.setOnClickListener(new SupportClickListener(this,info));
            }
            replyView.setOnClickListener(new CommentExpandListener(this, info));
        }
        // The row click listener is set even when info is null, in which case CommentMenuListener
        // receives a null comment.
        rootLayout.setOnClickListener(new CommentMenuListener(this, info));
    }
}
