/*
 * Serves the comment list's reply callbacks for the fragment. It finds which top-level comment
 * holds a given reply, and it fetches a comment's detail page by id through the fragment's page
 * loader.
 */
package com.brilazo.yunkandian.fragment;

import com.brilazo.yunkandian.adpater.ReplyListener;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.member.NewsCommentInfo;

import java.util.ArrayList;

class MineCommentAdapterListener implements ReplyListener {
    final MineCommentFragment fragment;

    MineCommentAdapterListener(MineCommentFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public int findPosition(NewsCommentInfo replyComment) {
        // Stays -1 when no reply list contains the reply; indexOf matches by equals, and the first
        // matching comment wins.
        int position=-1;
        for (int i = 0; i < fragment.comments.size(); i++) {
            NewsCommentInfo info=(NewsCommentInfo)fragment.comments.get(i);
            ArrayList replys=info.replies;
            if(replys==null||replys.isEmpty()){
                continue;
            }
            int index = replys.indexOf(replyComment);
            if(index!=-1){
                position=i;
                break;
            }

        }
        return position;
    }

    @Override
    public void onReply(int groupIndex, long targetId, int childIndex) {
        String urlPath = String.format(ServerApi.commentDetailUrl, targetId);
        fragment.pageLoader.fetch(urlPath,false,childIndex);
    }
}
