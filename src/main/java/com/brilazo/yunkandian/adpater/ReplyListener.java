package com.brilazo.yunkandian.adpater;

import com.brilazo.yunkandian.member.NewsCommentInfo;

/**
 * Callbacks of NewsCommentAdapter's reply rows.
 */
public interface ReplyListener {
    /**
     * Position of the top-level comment whose replies hold reply, or -1 when none does.
     */
    int findPosition(NewsCommentInfo reply);

    /**
     * Asks for more replies of the comment targetId; groupIndex is the reply level to load and
     * childIndex the position of the top-level comment in the list.
     */
    void onReply(int groupIndex, long targetId, int childIndex);
}
