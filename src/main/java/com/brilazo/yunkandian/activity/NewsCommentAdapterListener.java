/*
 * Answers the comment adapter's callbacks from the activity's comments list. It finds which
 * top-level comment owns a given reply, and it forwards loads of reply pages to the list
 * controller.
 */
package com.brilazo.yunkandian.activity;

import com.brilazo.yunkandian.adpater.CommentCallback;
import com.brilazo.yunkandian.member.NewsCommentInfo;

import java.util.ArrayList;

class NewsCommentAdapterListener implements CommentCallback{
    final NewsCommentActivity activity;
    NewsCommentAdapterListener(NewsCommentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public int indexOf(NewsCommentInfo info) {

        // Scans top-level comments in order and returns the first one whose replies contain info
        // (matched by equals), or -1. With comments [A, B] and info in B's replies, the result is
        // 1. A top-level comment that is in no replies list gives -1.
        int index = -1;
        for (int i = 0; i<this.activity.comments.size(); i++)
        {
            NewsCommentInfo newsCommentInfo = this.activity.comments.get(i);
            ArrayList<NewsCommentInfo> replies = newsCommentInfo.replies;
            if (replies != null && !replies.isEmpty())
            {
                if (replies.indexOf(info) != -1)
                {
                    index = i;
                    break;
                }
            }
        }

        return index;
    }

    @Override
    public void onLoadMore(int itemPosition, long itemId, int replyPage) {

        String url = this.activity.buildCommentUrl(itemPosition,itemId);
        // The URL is built from both the item position and the item id. replyPage is passed to
        // fetch unchanged.
        this.activity.listController.fetch(url,false,replyPage);
    }
}
