/*
 * Binds one ClassInfo row of ClassInfoAdapter. The name is colored by whether the row is the
 * adapter's selected position, and the remove icon is shown only in edit mode and never on
 * position 0. Taps go to the adapter's shared clickListener through view tags. A long press on any
 * row except 0 turns on edit mode and starts a drag.
 */
package com.brilazo.yunkandian.adpater;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.adpater.drag.DragAdapter;
import com.brilazo.yunkandian.adpater.drag.DragViewHolder;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.member.ClassInfo;

class ClassViewHolder extends DragViewHolder {
    private TextView nameView;
    private ImageView actionIcon;
    private ViewGroup clickArea;

    /**
     * createClassViewHolder passes the same adapter object twice, so adapter2 and baseAdapter are
     * one instance held under two types.
     */
    final ClassInfoAdapter adapter2;
    private DragAdapter baseAdapter;

    public ClassViewHolder(ClassInfoAdapter adapter, DragAdapter adapter1, View itemView) {
        super(adapter1, itemView);
        this.adapter2 = adapter;
        baseAdapter = adapter1;
        nameView = (TextView) itemView.findViewById(R.id.child_class_name);
        actionIcon = (ImageView) itemView.findViewById(R.id.action_icon);
        clickArea = (ViewGroup) itemView.findViewById(R.id.click_hot);
    }

    void bind(ClassInfo info, final int position) {
        if (info != null) {
            nameView.setText(info.name);
        }

        // Only the selected row gets text_color2; every other row uses the primary text color.
        if (adapter2.selectedPosition == position) {
            nameView.setTextColor(adapter2.context.getResources().getColor(R.color.text_color2));
        } else {
            nameView.setTextColor(adapter2.context.getResources().getColor(R.color.primary_text_color_1));
        }

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Row 0 can neither be dragged nor start edit mode, yet the long press is still
                // consumed by returning true.
                if (position != 0) {
                    // Shows the remove icons on the rows already on screen right away, before any
                    // rebind runs.
                    adapter2.refreshVisibleImages(position);
                    adapter2.viewMode = 2;
                    startDragAtTouch();
                    adapter2.callback.onItemSelected(adapter2.viewMode);
                }
                return true;
            }
        });

        if (adapter2.viewMode == 1 || position == 0) {
            // 列表模式和第0项不用显示ITEM上的图标
            actionIcon.setVisibility(View.GONE);
        } else {
            actionIcon.setVisibility(View.VISIBLE);
        }
        ImageLoader.setIcon(adapter2.context, actionIcon, 2131099659, adapter2.itemPadding, adapter2.itemPadding);
        actionIcon.setTag(info);
        actionIcon.setOnClickListener(adapter2.clickListener);
        // Position stored as a string, which clickListener parses back with Integer.valueOf.
        clickArea.setTag("" + position);
        clickArea.setOnClickListener(adapter2.clickListener);
        // While this row's item id matches the one being dragged, its click area is hidden but
        // keeps its space.
        clickArea.setVisibility(baseAdapter.getDraggingItemId() == getItemId() ? View.INVISIBLE : View.VISIBLE);
        clickArea.postInvalidate();
    }
}
