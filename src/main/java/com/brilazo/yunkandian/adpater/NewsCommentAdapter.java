package com.brilazo.yunkandian.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.member.NewsCommentInfo;

import java.util.HashMap;

/**
 * The user's own comments, or the replies to them (MineCommentFragment): top-level comments, each
 * followed by its replies. The last reply of a thread can load the remaining replies through the
 * ReplyListener.
 */
public class NewsCommentAdapter extends BaseListAdapter {
    static final int typeComment = 2;
    static final int typeReply = 4;

    ReplyListener listener;
    final HashMap<String, String> userNames = new HashMap<>();
    /**
     * The list kind of the page: 1 my comments, 2 replies to me.
     */
    private int selectedIndex;

    public NewsCommentAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
        setFooterShown(true);
    }

    public void setListener(ReplyListener listener) {
        this.listener = listener;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * The list kind set by setSelectedIndex; ListController picks the empty state from it.
     */
    public int refreshFooter() {
        return selectedIndex;
    }

    public void setUserNames(HashMap<String, String> names) {
        userNames.clear();
        if (names != null) {
            userNames.putAll(names);
        }
    }

    public void addUserNames(HashMap<String, String> names) {
        if (names != null) {
            userNames.putAll(names);
        }
    }

    @Override
    public int getItemType(int pos) {
        NewsCommentInfo info = (NewsCommentInfo) getItem(pos);
        // Replies carry isTop (fromJson(json, true)).
        return info.isTop ? typeReply : typeComment;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int type) {
        int layout = type == typeReply ? R.layout.item_comment_reply : R.layout.item_comment;
        View view = LayoutInflater.from(context).inflate(layout, recyclerView, false);
        return new MineCommentHolder(this, view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int pos) {
        if (holder instanceof MineCommentHolder) {
            ((MineCommentHolder) holder).bind((NewsCommentInfo) getItem(pos));
        }
    }
}
