/*
 * Comment row that adds a load-more footer below the last reply of a thread. It binds the normal
 * row first and then sets the footer and action bar visibility, overriding what the base bind set.
 */
package com.brilazo.yunkandian.adpater;

import android.view.View;
import android.widget.ProgressBar;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.member.NewsCommentInfo;

class LoadMoreViewHolder extends CommentViewHolder {
    final CommentActionAdapter parentAdapter;
    View loadMoreView;
    ProgressBar progressBar;
    View loadMoreText;

    public LoadMoreViewHolder(CommentActionAdapter adapter, View itemView) {
        super(adapter, itemView);
        this.parentAdapter = adapter;
        loadMoreView = itemView.findViewById(R.id.load_more);
        progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
        loadMoreText = itemView.findViewById(R.id.text_load_more);
        loadMoreView.setVisibility(View.GONE);
    }

    @Override
    public void bind(NewsCommentInfo info, int pos, boolean needAvatar) {
        super.bind(info, pos, needAvatar);
        // Only the last reply row, with isTop and isLast set, shows the action bar. It gets a
        // footer only when index is above 0 and childCount is below replyLevel, for example
        // childCount 2 with replyLevel 5.
        if (info.isTop && info.isLast) {
            if (info.index > 0 && info.childCount < info.replyLevel) {
                loadMoreView.setVisibility(View.VISIBLE);
                loadMoreText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                loadMoreView.setOnClickListener(new LoadMoreClickListener(this, info));
            } else {
                loadMoreView.setVisibility(View.GONE);
            }
            actionLayout.setVisibility(View.VISIBLE);
        } else {
            actionLayout.setVisibility(View.GONE);
            loadMoreView.setVisibility(View.GONE);
        }
        // The spinner is hidden on every bind, so a recycled row never keeps the spinner from an
        // earlier click.
        progressBar.setVisibility(View.GONE);
    }
}
