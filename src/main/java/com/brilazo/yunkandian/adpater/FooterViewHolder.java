/*
 * Holds the list footer's views and switches them by an integer state. State 5 shows the content
 * and progress views, 10 hides the whole footer, 14 shows a fixed notice text, and any other value
 * shows the failure text with the retry view made clickable. bindState is used on bind; setState
 * alone is used to restyle an attached footer.
 */
package com.brilazo.yunkandian.adpater;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.brilazo.yunkandian.R;

public class FooterViewHolder extends RecyclerView.ViewHolder {
    View contentView;
    View loadingView;
    TextView textView;
    View retryView;

    public FooterViewHolder(View itemView) {
        super(itemView);
        contentView = itemView.findViewById(R.id.layout_content);
        retryView = itemView.findViewById(R.id.text_retry);
        loadingView = itemView.findViewById(R.id.view_progress);
        textView = (TextView) itemView.findViewById(R.id.text_notify);
    }

    /**
     * 绑定界面状态并刷新界面
     */
    final void bindState(int footerState, View.OnClickListener onClickListener) {
        // The listener is set only outside state 5 and only when it is non-null, so a reused
        // holder keeps any listener it got from an earlier bind.
        if (footerState != 5 && onClickListener != null) {
            Log.e(getClass().getSimpleName(),"tree this is 监听事件");
            retryView.setOnClickListener(onClickListener);
        }
        setState(footerState, onClickListener);
    }

    /**
     * 刷新状态
     */
    public void setState(int footerState, View.OnClickListener onClickListener) {

        if (footerState == 5) {
            contentView.setVisibility(View.VISIBLE);
            retryView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            itemView.setVisibility(View.VISIBLE);


        } else if (footerState == 10) {

            loadingView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            retryView.setVisibility(View.GONE);
            // Hides the item view itself, while the footer still counts as a row in the adapter.
            itemView.setVisibility(View.GONE);
            textView.setText("隐藏");
            Log.e(getClass().getSimpleName(),"tree this is 隐藏footView");

        } else {

            itemView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            retryView.setVisibility(View.VISIBLE);
            // State 14 and the failure states share the same visibility setup and differ only in
            // text and listener.
            if (footerState == 14) {
                textView.setText("展示最新三个月数据");

            } else {
                textView.setText("加载失败,点击重试");
                // In state 14 no listener is set here, though bindState may already have set one.
                if (onClickListener != null) retryView.setOnClickListener(onClickListener);
            }
        }
    }

}
