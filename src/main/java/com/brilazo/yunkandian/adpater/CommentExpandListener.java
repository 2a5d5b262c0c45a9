/*
 * Expands a comment row on click: it lifts the content view's line limit, switches the content
 * layout to normal, marks the comment info as visible and hides the reply view.
 */
package com.brilazo.yunkandian.adpater;

import android.view.View;

import com.brilazo.yunkandian.member.NewsCommentInfo;

class CommentExpandListener implements View.OnClickListener {
    final CommentViewHolder holder;
    final NewsCommentInfo info;

    CommentExpandListener(CommentViewHolder holder, NewsCommentInfo info) {
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        holder.contentView.setMaxLines(Integer.MAX_VALUE);
        holder.contentLayout.setNormal(true);
        info.isVisible = true;
        holder.replyView.setVisibility(View.GONE);
    }
}
