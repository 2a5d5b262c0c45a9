/*
 * Adapter for the subscribe screen's channel list, holding a single selected position and binding
 * ChannelItem rows through SubscribeViewHolder. deselectItem clears the highlight directly on a
 * visible child view, since only on-screen rows have one. Off-screen rows get their state from
 * bind when they reappear.
 */
package com.brilazo.yunkandian.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.adpater.BaseListAdapter;

class SubscribeAdapter extends BaseListAdapter {
    final AddSubScribeActivity activity;
    /**
     * Starts at 1, so the second row is highlighted before any tap.
     */
    int selectedPosition = 1;
    public SubscribeAdapter(AddSubScribeActivity activity, Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int type) {
        View view = View.inflate(context, R.layout.subscribe_item, null);
        return new SubscribeViewHolder(this, view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast below requires data to hold ChannelItem objects; any other element throws
        // ClassCastException.
        if (!(holder instanceof SubscribeViewHolder)) {
            return;
        }
        ((SubscribeViewHolder)holder).bind((ChannelItem) data.get(position), position);
    }

    final void deselectItem(int position) {
        int firstPos = activity.layoutManager.findFirstVisibleItemPosition();
        int lastPos = activity.layoutManager.findLastVisibleItemPosition();
        // A position above the visible range has no view to clear; one below it never matches in
        // the loop.
        if (position < firstPos) {
            return;
        }

        for (int i = firstPos; i <= lastPos; i++) {
            if (i == position) {
                // Children are indexed from the first visible row, so position 7 with first
                // visible 5 is child 2.
                View view = recyclerView.getChildAt(i-firstPos);
                if (view != null) {
                    view.setSelected(false);
                }
                break;
            }
        }
    }
}
