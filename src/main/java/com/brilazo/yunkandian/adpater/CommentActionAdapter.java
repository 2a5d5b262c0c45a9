package com.brilazo.yunkandian.adpater;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.member.NewsCommentInfo;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.util.CommonUtils;
import com.brilazo.yunkandian.util.DesCipher;
import com.brilazo.yunkandian.util.HttpHelper;
import com.brilazo.yunkandian.view.LocalRelativeLayout;
import com.brilazo.yunkandian.view.NewsEditTextView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Comments of one article (NewsCommentActivity): top-level comments, each followed by its
 * replies. A row tap opens the menu (support, oppose, reply, copy, share); reply marks the
 * comment in selectedIndex and opens the input of editView.
 */
public class CommentActionAdapter extends BaseListAdapter {
    /**
     * Item type of a top-level comment (CommentViewHolder with its support button).
     */
    static final int typeComment = 2;
    /**
     * Item type of a reply (LoadMoreViewHolder, the last reply of a thread can load more).
     */
    static final int typeReply = 4;

    final NewsEditTextView editView;
    PopupWindow popupMenu;
    CommentCallback listener;
    final Map<String, String> userNames = new HashMap<>();
    /**
     * Adapter position of the comment being replied to, or RecyclerView.NO_POSITION.
     */
    int selectedIndex = RecyclerView.NO_POSITION;
    final int highlightColor;
    final int normalColor;
    final int avatarSize;
    final int iconSize;

    public CommentActionAdapter(Context context, RecyclerView recyclerView, NewsEditTextView editView) {
        super(context, recyclerView);
        this.editView = editView;
        highlightColor = Color.parseColor("#2979ff");
        normalColor = Color.parseColor("#b5b5b5");
        avatarSize = CommonUtils.dpToPx(context, 20);
        iconSize = CommonUtils.dpToPx(context, 16);
        setFooterShown(true);
    }

    public void setListener(CommentCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getItemType(int pos) {
        NewsCommentInfo info = getItem(pos);
        // isTop is set on replies (fromJson(json, true)), not on top-level comments.
        return info != null && info.isTop ? typeReply : typeComment;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int type) {
        if (type == typeReply) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_comment_reply, recyclerView, false);
            return new LoadMoreViewHolder(this, view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment, recyclerView, false);
        return new CommentViewHolder(this, view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int pos) {
        NewsCommentInfo info = getItem(pos);
        if (info == null) {
            return;
        }
        if (holder instanceof LoadMoreViewHolder) {
            ((LoadMoreViewHolder) holder).bind(info, pos, false);
        } else if (holder instanceof CommentViewHolder) {
            ((CommentViewHolder) holder).bind(info, pos, true);
        }
    }

    @Override
    public NewsCommentInfo getItem(int position) {
        int index = isHeaderShown() ? position - 1 : position;
        if (data == null || index < 0 || index >= data.size()) {
            return null;
        }
        return (NewsCommentInfo) data.get(index);
    }

    /**
     * Adapter position of info, or RecyclerView.NO_POSITION.
     */
    public int indexOf(NewsCommentInfo info) {
        int index = data != null ? data.indexOf(info) : -1;
        if (index == -1) {
            return RecyclerView.NO_POSITION;
        }
        return isHeaderShown() ? index + 1 : index;
    }

    /**
     * The position of the comment being replied to (RecyclerView.NO_POSITION when the input
     * makes a new top-level comment).
     */
    public int refreshFooter() {
        return selectedIndex;
    }

    public void clearSelection() {
        selectedIndex = RecyclerView.NO_POSITION;
    }

    /**
     * Called after a comment was sent: the reply target is used up and the rows are redrawn.
     */
    public void refresh() {
        clearSelection();
        notifyDataSetChanged();
    }

    /**
     * A new top-level comment goes first in the list.
     */
    public void addComment(NewsCommentInfo info) {
        if (data == null) {
            data = new ArrayList();
        }
        data.add(0, info);
        int position = isHeaderShown() ? 1 : 0;
        notifyItemInserted(position);
        recyclerView.scrollToPosition(position);
    }

    public void setUserNames(Map<String, String> names) {
        userNames.clear();
        if (names != null) {
            userNames.putAll(names);
        }
    }

    public void addUserNames(Map<String, String> names) {
        if (names != null) {
            userNames.putAll(names);
        }
    }

    public void putUserName(String id, String name) {
        userNames.put(id, name);
    }

    /**
     * Posts a support or opposition vote ("support" or "opposition") for comment id of topic
     * topicId. The user is sent as uid encrypted with the imei, as the comment list does.
     */
    public void sendCommentAction(long topicId, String id, String type) {
        String imei = CommonUtils.getImei(context);
        String uid = AccountStore.getUid(context);
        if (!TextUtils.isEmpty(uid)) {
            uid = URLEncoder.encode(DesCipher.encrypt(imei, uid).trim());
        } else {
            uid = "0";
        }
        String url = ServerApi.commentDeclareUrl + "topicid=" + topicId + "&commentid=" + id
                + "&type=" + type + "&uid=" + uid + "&imei=" + imei;
        HttpHelper.get(url, new ByteResponseHandler(this));
    }

    /**
     * Opens the comment menu over row anchor, at the height y of the touch inside the row.
     */
    public void showMenu(LocalRelativeLayout anchor, int y, NewsCommentInfo info) {
        if (info == null) {
            return;
        }
        View menuView = LayoutInflater.from(context).inflate(R.layout.layout_comment_popup, null);
        View.OnClickListener clickListener = new CommentClickListener(this);
        int[] ids = {R.id.support, R.id.oppose, R.id.report, R.id.copy, R.id.share};
        for (int id : ids) {
            View item = menuView.findViewById(id);
            item.setTag(info);
            item.setOnClickListener(clickListener);
        }
        View support = menuView.findViewById(R.id.support);
        ((TextView) menuView.findViewById(R.id.support_count)).setText(formatCount(info.support));
        support.setEnabled(!info.hasImage);
        ImageLoader.load(context, (ImageView) menuView.findViewById(R.id.support_image), R.drawable.pop_ic_good,
                Color.BLACK, info.hasImage ? highlightColor : Color.WHITE, avatarSize, avatarSize);
        View oppose = menuView.findViewById(R.id.oppose);
        ((TextView) menuView.findViewById(R.id.oppose_count)).setText(formatCount(info.opposition));
        oppose.setEnabled(!info.isDeleted);
        ImageLoader.load(context, (ImageView) menuView.findViewById(R.id.oppose_image), R.drawable.pop_ic_bad,
                Color.BLACK, info.isDeleted ? highlightColor : Color.WHITE, avatarSize, avatarSize);

        popupMenu = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupMenu.setOutsideTouchable(true);
        menuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Centred over the row, its bottom edge at the touch point.
        int x = (anchor.getWidth() - menuView.getMeasuredWidth()) / 2;
        int offsetY = y - anchor.getHeight() - menuView.getMeasuredHeight();
        popupMenu.showAsDropDown(anchor, x, offsetY);
    }

    public void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Vote counts: up to 9999 as they are, above that in units of ten thousand, e.g. 12345 gives
     * "1.2万".
     */
    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format(Locale.US, "%.1f万", count / 10000f);
    }
}
