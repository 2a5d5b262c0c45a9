/*
 * Handles taps on the buttons of a comment's popup menu, reading the comment from the tapped
 * view's tag and dispatching on the view id. Support and oppose send an action through the
 * adapter, raise the local count and mark the comment, so a repeat tap only reloads the icon.
 * Report, copy and share close the popup and hand the comment to the reply editor, the clipboard
 * or the share helper. All state lives in the shared CommentActionAdapter and the NewsCommentInfo
 * objects the views are tagged with.
 */
package com.brilazo.yunkandian.adpater;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.member.MessageType;
import com.brilazo.yunkandian.member.NewsCommentInfo;
import com.brilazo.yunkandian.util.CommonUtils;

class CommentClickListener implements View.OnClickListener {
    final CommentActionAdapter adapter;

    CommentClickListener(CommentActionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Every button must carry its NewsCommentInfo as the view tag; the cast fails for a tag of
        // any other type.
        NewsCommentInfo info = (NewsCommentInfo) v.getTag();
        int id = v.getId();
        switch (id) {
            case R.id.support:
                // hasImage doubles as the already-supported flag. It is set after the action is
                // sent, so later taps skip this block and only reload the icon.
                if (!info.hasImage) {
                    adapter.sendCommentAction(info.topicId, info.id, MessageType.SUPPORT.toString());
                    v.setEnabled(false);
                    TextView supportView = (TextView) v.findViewById(R.id.support_count);
                    info.support += 1;
                    supportView.setText(CommentActionAdapter.formatCount(info.support));
                    // imageCount records which action was taken: 1 for support here and 2 for
                    // oppose below.
                    info.imageCount = 1;
                    info.hasImage = true;
                    adapter.popupMenu.dismiss();
                    adapter.showToast("顶贴成功");
                }
                // The icon is reloaded on every tap and tinted according to the support flag.
                int color = info.hasImage ? adapter.highlightColor : Color.WHITE;
                ImageLoader.load(adapter.context, (ImageView) v.findViewById(R.id.support_image), R.drawable.pop_ic_good, Color.BLACK, color, adapter.avatarSize, adapter.avatarSize);
                break;
            case R.id.oppose:
                // isDeleted serves as the already-opposed flag. It is set before the request, so a
                // repeat tap never sends the action again.
                if (!info.isDeleted) {
                    info.isDeleted = true;
                    adapter.sendCommentAction(info.topicId, info.id, MessageType.OPPOSITION.toString());
                    // In this branch v is itself the R.id.oppose view, so findViewById returns v.
                    LinearLayout opposeLayout = (LinearLayout) v.findViewById(R.id.oppose);
                    opposeLayout.setEnabled(false);
                    TextView opposeView = (TextView) v.findViewById(R.id.oppose_count);
                    info.opposition += 1;
                    info.imageCount = 2;
                    opposeView.setText(CommentActionAdapter.formatCount(info.opposition));
                    adapter.showToast("踩贴成功");
                }
                color = adapter.highlightColor;
                ImageLoader.load(adapter.context, (ImageView) v.findViewById(R.id.oppose_image), R.drawable.pop_ic_bad, Color.BLACK, color, adapter.avatarSize, adapter.avatarSize);
                adapter.popupMenu.dismiss();
                break;
            case R.id.report:
                adapter.popupMenu.dismiss();
                // Report stores the comment's position in the adapter before the soft input of the
                // edit view is shown.
                adapter.selectedIndex = adapter.indexOf(info);
                adapter.editView.setSoftInputVisibility(true);
                break;
            case R.id.copy:
                adapter.popupMenu.dismiss();
                String text = info.content;
                CommonUtils.copyToClipboard(adapter.context, text);
                Toast.makeText(adapter.context, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
                break;
            case R.id.share:
                adapter.popupMenu.dismiss();
                CommonUtils.shareText(adapter.context, "", info.content);
                break;
        }
    }
}
