/*
 * Holds the title view of one subscribe row. On each bind it sets the text, marks the row selected
 * when its position equals the adapter's selectedPosition, and attaches a new click listener for
 * that position.
 */
package com.brilazo.yunkandian.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brilazo.yunkandian.R;

class SubscribeViewHolder extends RecyclerView.ViewHolder {
    final SubscribeAdapter parent;
    TextView titleView;

    public SubscribeViewHolder(SubscribeAdapter parent, View itemView) {
        super(itemView);
        this.parent = parent;
        titleView = (TextView) itemView.findViewById(R.id.title_tv);
    }

    final void bind(ChannelItem item, int pos) {
        // A null title appears as the text null.
        titleView.setText(""+item.title);
        itemView.setSelected(parent.selectedPosition == pos);
        itemView.setOnClickListener(new ItemClickListener(this, pos));
    }
}
