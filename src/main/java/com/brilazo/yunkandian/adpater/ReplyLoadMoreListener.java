package com.brilazo.yunkandian.adpater;

import android.view.View;

import com.brilazo.yunkandian.member.NewsCommentInfo;

/**
 * Loads the remaining replies of the thread whose last reply is info.
 */
class ReplyLoadMoreListener implements View.OnClickListener {
    final MineCommentHolder holder;
    final NewsCommentInfo info;

    ReplyLoadMoreListener(MineCommentHolder holder, NewsCommentInfo info) {
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        ReplyListener listener = holder.adapter.listener;
        if (listener == null) {
            return;
        }
        // -1: the thread is no longer in the list, nothing to load.
        int position = listener.findPosition(info);
        if (position != -1) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.loadMoreText.setVisibility(View.GONE);
            listener.onReply(info.childCount + 1, info.commentId, position);
        }
    }
}
