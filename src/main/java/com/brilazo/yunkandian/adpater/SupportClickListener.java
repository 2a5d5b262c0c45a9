/*
 * Handles the support button on a comment row. It marks the comment as supported, raises its count
 * by one and disables the button, count and icon so they cannot be pressed twice. It then
 * recolours the icon and sends the support action through the adapter.
 */
package com.brilazo.yunkandian.adpater;

import android.graphics.Color;
import android.view.View;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.member.MessageType;
import com.brilazo.yunkandian.member.NewsCommentInfo;

class SupportClickListener implements View.OnClickListener {
    final NewsCommentInfo info;
    final CommentViewHolder holder;

    SupportClickListener(CommentViewHolder holder, NewsCommentInfo info) {
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // hasImage is the supported flag that bind reads to keep these widgets disabled after the
        // row is recycled.
        info.hasImage = true;
        info.support += 1;
        holder.supportCountView.setText("" + info.support);
        holder.supportCountView.setEnabled(false);
        holder.supportIcon.setEnabled(false);
        holder.supportButton.setEnabled(false);
        ImageLoader.load(holder.adapter.context, holder.supportIcon, R.drawable.list_ic_good, Color.BLACK, holder.adapter.highlightColor, holder.adapter.avatarSize, holder.adapter.avatarSize);
        holder.adapter.sendCommentAction(info.topicId, info.id, MessageType.SUPPORT.toString());
    }
}
