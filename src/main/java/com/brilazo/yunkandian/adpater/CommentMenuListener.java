/*
 * Toggles the comment menu on click: it clears focus from the owning adapter's edit view, then
 * dismisses the adapter's popup menu if it is showing, or asks the adapter to show it for this
 * comment at the row's local Y.
 */
package com.brilazo.yunkandian.adpater;

import android.view.View;

import com.brilazo.yunkandian.member.NewsCommentInfo;

class CommentMenuListener implements View.OnClickListener {
    final CommentViewHolder holder;
    final NewsCommentInfo info;

    CommentMenuListener(CommentViewHolder holder, NewsCommentInfo info) {
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        holder.adapter.editView.clearFocus();
        if (holder.adapter.popupMenu != null && holder.adapter.popupMenu.isShowing()) {
            holder.adapter.popupMenu.dismiss();
        } else {
            holder.adapter.showMenu(holder.rootLayout, holder.rootLayout.getLocalY(), info);
        }
    }
}
