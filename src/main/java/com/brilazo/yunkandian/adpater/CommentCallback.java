/*
 * Lets a load-more click find a comment's index and request further replies.
 */
package com.brilazo.yunkandian.adpater;

import com.brilazo.yunkandian.member.NewsCommentInfo;

public interface CommentCallback {
    void onLoadMore(int level, long parentId, int parentIndex);

    int indexOf(NewsCommentInfo info);
}
