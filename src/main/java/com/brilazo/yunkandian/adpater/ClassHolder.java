/*
 * Row view holder for ClassAdapter that shows a ClassInfo's name and attaches a click that removes
 * that entry.
 */
package com.brilazo.yunkandian.adpater;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.member.ClassInfo;

class ClassHolder extends RecyclerView.ViewHolder {

    final ClassAdapter adapter;
    private TextView titleView;
    private ImageView iconView;

    public ClassHolder(ClassAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        titleView = (TextView) itemView.findViewById(R.id.account);
        iconView = (ImageView) itemView.findViewById(R.id.icon);
        // The icon is hidden on every row, so only the title text shows.
        iconView.setVisibility(View.GONE);
    }

    final void bind(ClassInfo channelInfo, int position) {
        if (null != channelInfo) {
            titleView.setText(channelInfo.name);
        }
        // A new listener is attached on each bind, so a recycled row removes its current entry,
        // not an earlier one. With a null entry the title keeps whatever text it had before.
        itemView.setOnClickListener(new ClassClickListener(this, channelInfo));
    }
}
