/*
 * Turns an integer state code into one of several placeholder screens built from the inflated
 * view_error layout. setState is the single switch point: it stores the code, then sets the
 * visibility of the whole view, the content layout, the retry view and the icon, and picks the
 * icon image and message text. The constructor starts the view in state 5. Taps are handled by the
 * retry view through setRetryOnClik, and setBackgroundColor colours a child view rather than the
 * layout itself.
 */
package com.brilazo.yunkandian.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilazo.yunkandian.R;

public class ErrorView extends RelativeLayout {

    private TextView messageView;
    private ImageView iconView;
    private View backgroundView;
    private RelativeLayout contentLayout;
    private View retryView;
    /**
     * Last code passed to setState, including codes that no case handles.
     */
    private int state;

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches view_error as a child and returns this layout, so
        // the lookups below search this view's own subtree.
        View v = inflate(getContext(), R.layout.view_error, this);
        iconView = (ImageView) v.findViewById(R.id.error_icon);
        messageView = (TextView) v.findViewById(R.id.error_message);
        contentLayout = (RelativeLayout) v.findViewById(R.id.layout_error_content);
        retryView=v.findViewById(R.id.retry_view);
        backgroundView=v.findViewById(R.id.background_view);
        // Runs only after all the lookups above, because setState dereferences iconView,
        // contentLayout and retryView.
        setState(5);
    }

    public int getState() {
        return state;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Colours the background child, not this layout, so the layout's own background is left
        // unchanged.
        backgroundView.setBackgroundColor(color);
    }

    public void setRetryOnClik(OnClickListener retryListener) {
        // A null listener is ignored, so an earlier listener stays attached and cannot be cleared
        // this way.
        if (retryListener != null) {
            this.retryView.setOnClickListener(retryListener);
        }
    }

    // Shows the icon and message that belong to the given state code.
    public void setState(int state) {
        // Stored before the switch, so getState returns the code even when no case matches and no
        // view changes.
        this.state = state;
        switch (state) {
            // State 5 is the only case that shows the content layout and hides the retry view; it
            // sets no image, so the icon keeps whatever image was last shown.
            case 5:
                iconView.setVisibility(View.VISIBLE);
                setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.VISIBLE);
                retryView.setVisibility(View.GONE);
                break;
            case 10:
                // Hides only this root view; the children keep their flags, and each visible state
                // sets the ones it uses.
                setVisibility(View.GONE);
                break;
            // States 1, 2 and 4 all produce the same error icon and reload message.
            case 1:
                iconView.setVisibility(View.VISIBLE);
                setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                retryView.setVisibility(View.VISIBLE);
                iconView.setImageResource(R.drawable.web_icon_error);
                messageView.setText("点击屏幕,重新加载");
                break;
            case 2:
            case 4:
                iconView.setVisibility(View.VISIBLE);
                setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                retryView.setVisibility(View.VISIBLE);
                iconView.setImageResource(R.drawable.web_icon_error);
                messageView.setText("点击屏幕,重新加载");
                break;
            // These six codes share the wait icon and differ only in text: for example
            // setState(20) shows the favourites message, while 3 matches none of the checks below
            // and gets the generic no-content text.
            case 3:
            case 11:
            case 20:
            case 12:
            case 19:
            case 21:
                iconView.setVisibility(View.VISIBLE);
                setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                retryView.setVisibility(View.VISIBLE);
                iconView.setImageResource(R.drawable.web_icon_wait);
                if (state == 11) {
                    messageView.setText("没有阅读文章");
                } else if (state == 12) {
                    messageView.setText("你还没有分享过资讯");
                } else if (state == 19) {
                    messageView.setText("暂无系统通知");
                } else if (state == 20) {
                    messageView.setText("你还没有收藏内容");
                } else if (state == 21) {
                    messageView.setText("你还没有分享资讯");
                } else {
                    messageView.setText("暂无内容");
                }
                break;
            case 13:
                iconView.setVisibility(View.VISIBLE);
                setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                retryView.setVisibility(View.VISIBLE);
                iconView.setImageResource(R.drawable.web_icon_wait);
                messageView.setText("该文章已被删除");
                break;
            case 16:
                iconView.setVisibility(View.VISIBLE);
                setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                retryView.setVisibility(View.VISIBLE);
                iconView.setImageResource(R.drawable.web_icon_comments);
                messageView.setText("还没有评论");
                break;
            case 14:
                iconView.setVisibility(View.VISIBLE);
                setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                retryView.setVisibility(View.VISIBLE);
                // States 14 and 6 use the same numeric image id with different messages.
                iconView.setImageResource(2130903066);
                messageView.setText("你还没有收入");
                break;
            case 6:
                iconView.setVisibility(View.VISIBLE);
                setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                retryView.setVisibility(View.VISIBLE);
                iconView.setImageResource(2130903066);
                messageView.setText("没有好友进贡记录");
                break;
            case 7:
                iconView.setVisibility(View.VISIBLE);
                setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                retryView.setVisibility(View.VISIBLE);
                iconView.setImageResource(2130903069);
                messageView.setText("没有相关搜索结果");
                break;
            case 15:
                iconView.setVisibility(View.VISIBLE);
                setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                retryView.setVisibility(View.VISIBLE);
                iconView.setImageResource(2130903068);
                messageView.setText("点击屏幕,重新加载");
                // Only this case sets a text colour and no other case resets it, so the grey stays
                // after moving from 15 to another state.
                messageView.setTextColor(Color.parseColor("#999999"));
                break;
            case 17:
            case 18:
                iconView.setVisibility(View.VISIBLE);
                setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                retryView.setVisibility(View.VISIBLE);
                iconView.setImageResource(R.drawable.web_icon_comments);
                // 17 gets the no-comments-posted text and 18 gets the no-replies text.
                messageView.setText(state == 17 ? "你还没有发表过评论" : "还没有人跟贴过你");
                break;
            case 23:
            case 24:
                setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                retryView.setVisibility(View.VISIBLE);
                // Unlike every other visible state, 23 and 24 hide the icon and leave its image
                // unchanged.
                iconView.setVisibility(View.GONE);
                messageView.setText(state==24?"你还没有订阅":"还没有兑换记录");
                break;
        }

    }

}
