/*
 * Binds a NewsInfo into a title-only row with its time text, and makes TextClickListener the click
 * handler with the item as the view tag. setColorTitle and setReadMode set flags shared with the
 * listener. colorTitle decides whether bind and a tap recolour the title by its read state.
 * readMode sends taps straight to the item's screen without marking the item read.
 */
package com.brilazo.yunkandian.newsholder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.member.NewsInfo;
import com.brilazo.yunkandian.util.CommonUtils;

/**
 * 通用文字标题条目
 */
public class TextNewsHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    private TextView summaryView;
    private ImageView badgeIcon;
    private View dividerView;
    Context context;
    /**
     * On by default. When off, neither bind nor TextClickListener sets the title colour, so the
     * row keeps whatever colour it last had.
     */
    boolean colorTitle = true;
    int listHeight, gridHeight;
    /**
     * Off by default; when on, TextClickListener opens the item without changing it.
     */
    boolean readMode = false;
    View.OnClickListener clickListener = new TextClickListener(this);
    private int mode;

    public TextNewsHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.title_text);
        badgeIcon = (ImageView) itemView.findViewById(R.id.badge_icon);
        summaryView = (TextView) itemView.findViewById(R.id.title_summary);
        dividerView = itemView.findViewById(R.id.divider);
        // The divider is hidden here, and bind never shows it again.
        dividerView.setVisibility(View.GONE);
        context = itemView.getContext();
        listHeight = CommonUtils.dp2px(context, 68.0f);
        gridHeight = CommonUtils.dp2px(context, 92.0f);
    }


    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setColorTitle(boolean color) {
        this.colorTitle = color;
    }

    public void bind(NewsInfo info, int pos) {
        titleView.setText(info.title);
        if (colorTitle) {
            // read is set to true when an item is clicked, so opened titles turn grey
            // (#b6b6b6) and the rest stay dark (#333333).
            if (info.read) {
                titleView.setTextColor(Color.parseColor("#b6b6b6"));
            } else {
                titleView.setTextColor(Color.parseColor("#333333"));
            }
        }
        // TextClickListener reads the item back from this tag, so the tag is replaced on each
        // bind.
        itemView.setTag(info);
        itemView.setOnClickListener(clickListener);
        // A null or empty time text clears the summary text instead of changing the view's
        // visibility.
        if (!TextUtils.isEmpty(info.timeText)) {
            summaryView.setText(info.timeText);
        } else {
            summaryView.setText("");
        }
    }

    /**
     * Read by TextClickListener on each tap, so a change applies to the next tap without a rebind.
     */
    public void setReadMode(boolean mode) {
        this.readMode = mode;
    }
}
