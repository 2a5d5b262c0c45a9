/*
 * Handles a tap on one subscribe row. If the row is not already selected, it clears the old
 * highlight, records the new position in the adapter, highlights this row and asks the activity to
 * show that position's fragment. Tapping the current row does nothing.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final SubscribeViewHolder holder;
    final int position;
    ItemClickListener(SubscribeViewHolder holder, int pos) {
        this.holder = holder;
        this.position = pos;
    }
    @Override
    public void onClick(View view) {
        if (position != holder.parent.selectedPosition) {
            holder.parent.deselectItem(holder.parent.selectedPosition);
            holder.parent.selectedPosition = position;
            view.setSelected(true);
            holder.parent.activity.showFragment(position);
        }
    }
}
