/*
 * Plain holder for a header row; BaseListAdapter binds a header only when its holder is of this
 * type.
 */
package com.brilazo.yunkandian.adpater;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 头部ViewHolder
 *
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {

    public HeaderViewHolder(View itemView) {
        super(itemView);
    }
}
