/*
 * Caches one popup row's icon, title and container views so PopupAdapter.getView can skip
 * findViewById on recycled rows.
 */
package com.brilazo.yunkandian.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder {
    ImageView icon;
    TextView title;
    LinearLayout container;
    final PopupAdapter adapter;

    ViewHolder(PopupAdapter adapter) {
        this.adapter = adapter;
    }
}
