/*
 * Binds one NewsCommentInfo into a comment or reply row, taking the context, the userNames map and
 * the reply listener from the owning NewsCommentAdapter. The avatar loads through Glide with a
 * round transform, with the default head as fallback. The name falls back to "匿名". Replies to a
 * known user get a coloured "@name" prefix. A tap on the footer creates a ReplyLoadMoreListener,
 * which swaps the label for the spinner; the next bind resets both.
 */
package com.brilazo.yunkandian.adpater;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.member.NewsCommentInfo;
import com.brilazo.yunkandian.util.CommonUtils;

/**
 * One row of NewsCommentAdapter. Reply rows also hold the load-more footer, shown on the last
 * reply of a thread while replies remain (childCount below replyLevel).
 */
class MineCommentHolder extends RecyclerView.ViewHolder {
    /**
     * Supplies the Glide context, the userNames lookup and the listener that ReplyLoadMoreListener
     * reads.
     */
    final NewsCommentAdapter adapter;
    ImageView avatarView;
    TextView nameView;
    TextView timeView;
    TextView contentView;
    /**
     * Null when the inflated layout has no load_more view; bind then skips all footer handling.
     */
    View loadMoreView;
    ProgressBar progressBar;
    View loadMoreText;

    MineCommentHolder(NewsCommentAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        avatarView = (ImageView) itemView.findViewById(R.id.avatar);
        nameView = (TextView) itemView.findViewById(R.id.name);
        timeView = (TextView) itemView.findViewById(R.id.time);
        contentView = (TextView) itemView.findViewById(R.id.content);
        loadMoreView = itemView.findViewById(R.id.load_more);
        progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
        loadMoreText = itemView.findViewById(R.id.text_load_more);
    }

    void bind(NewsCommentInfo info) {
        if (!TextUtils.isEmpty(info.icon)) {
            Glide.with(adapter.context).load(info.icon).placeholder(R.mipmap.ic_default_head)
                    .transform(new BitmapShapeTransform(adapter.context, true)).into(avatarView);
        } else {
            // Clears any pending load on a recycled row, so an earlier avatar cannot land after
            // the default image is set.
            Glide.clear(avatarView);
            avatarView.setImageResource(R.mipmap.ic_default_head);
        }
        nameView.setText(TextUtils.isEmpty(info.nickname) ? "匿名" : info.nickname);
        timeView.setText(CommonUtils.formatTime(info.addTime, true));
        // A reply to a given comment starts with "@name", the name looked up by replyId.
        String replyName = info.isTop && info.replyId != 0 ? adapter.userNames.get("" + info.replyId) : null;
        if (!TextUtils.isEmpty(replyName)) {
            String prefix = "@" + replyName;
            SpannableString text = new SpannableString(prefix + " " + info.content);
            // The span covers only "@name", not the following space.
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#009688")), 0, prefix.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setText(text);
        } else {
            contentView.setText(info.content);
        }
        if (loadMoreView != null) {
            // Hidden on every bind, which undoes a click's loading state when the row is rebound
            // or reused.
            progressBar.setVisibility(View.GONE);
            // For example, index 2, childCount 1 and replyLevel 3 show the footer, while
            // childCount 3 hides it; index 0 never shows it.
            if (info.isTop && info.isLast && info.index > 0 && info.childCount < info.replyLevel) {
                loadMoreView.setVisibility(View.VISIBLE);
                loadMoreText.setVisibility(View.VISIBLE);
                loadMoreView.setOnClickListener(new ReplyLoadMoreListener(this, info));
            } else {
                loadMoreView.setVisibility(View.GONE);
            }
        }
    }
}
