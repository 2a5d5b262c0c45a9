/*
 * Starts loading further replies under a comment. It swaps the label for a progress bar and asks
 * the adapter's CommentCallback to load the next level.
 */
package com.brilazo.yunkandian.adpater;

import android.view.View;

import com.brilazo.yunkandian.member.NewsCommentInfo;

class LoadMoreClickListener implements View.OnClickListener {
    final LoadMoreViewHolder holder;
    final NewsCommentInfo info;

    LoadMoreClickListener(LoadMoreViewHolder holder, NewsCommentInfo info) {
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.loadMoreText.setVisibility(View.GONE);
        if (holder.parentAdapter.listener != null) {
            int pos = holder.parentAdapter.listener.indexOf(info);
            if (pos != -1 && holder.parentAdapter.listener != null) {
                // The level is childCount + 1, so childCount 2 requests level 3, for this
                // commentId at index pos.
                holder.parentAdapter.listener.onLoadMore(info.childCount + 1, info.commentId, pos);
            }
        }
    }
}
