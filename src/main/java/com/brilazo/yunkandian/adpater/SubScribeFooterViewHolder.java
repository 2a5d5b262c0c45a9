/*
 * Header row holder for SubScribeAdapter that only keeps a reference to its adapter.
 */
package com.brilazo.yunkandian.adpater;

import android.view.View;

class SubScribeFooterViewHolder extends HeaderViewHolder {
    final SubScribeAdapter adapter;

    public SubScribeFooterViewHolder(SubScribeAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
