/*
 * Binds one SubScribeInfo row: a rounded Glide avatar, the name, a subtitle and a tinted toggle
 * icon, using flags and sizes from SubScribeAdapter. A toggle tap saves through NewsDao. In the
 * all list it also removes the row; in other lists it flips the subscribed flag and retints the
 * icon. Whole-row taps reach the adapter's itemClickListener through the row's tag.
 */
package com.brilazo.yunkandian.adpater;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.db.NewsDao;
import com.brilazo.yunkandian.fragment.SelectSubFragment;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.member.SubScribeInfo;

class SubScribeViewHolder extends RecyclerView.ViewHolder {
    private ImageView avatar;
    private TextView titleView;
    private TextView subtitleView;
    ImageView toggleIcon;
    private LinearLayout toggleArea;

    final SubScribeAdapter adapter;

    public SubScribeViewHolder(SubScribeAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;
        this.avatar = (ImageView) itemView.findViewById(R.id.avatar);
        this.titleView = (TextView) itemView.findViewById(R.id.title);
        this.subtitleView = (TextView) itemView.findViewById(R.id.subtitle);
        this.toggleIcon = (ImageView) itemView.findViewById(R.id.toggle_flag);
        this.toggleArea = (LinearLayout) itemView.findViewById(R.id.toggle_flag_group);
    }

    public void bind(final SubScribeInfo info, int position) {
        // The avatar is scaled to an imageSize square with rounded corners of cornerRadius and no
        // fade animation.
        Glide.with(adapter.context).load(info.thumb).placeholder(R.drawable.ic_launcher)
                .dontAnimate().override(adapter.imageSize, adapter.imageSize)
                .transform(new BitmapShapeTransform(adapter.context, adapter.cornerRadius)).into(avatar);

        // String concatenation means a null name shows as "null" instead of throwing.
        titleView.setText("" + info.name);
        // Regular lists show the subscriber count followed by "订阅"; the all and manage lists show
        // the description.
        if (!adapter.allList && !adapter.manageList) {
            subtitleView.setText(info.num + "订阅");
        } else {
            subtitleView.setText(info.description);
        }
        // In the all list every row shows the subscribed-color icon regardless of the item's flag.
        if (info.subscribed || adapter.allList) {
            ImageLoader.setTintedIcon(adapter.context, toggleIcon, 2131099692, Color.BLACK, adapter.subscribedColor, adapter.iconSize, adapter.iconSize);
        } else {
            ImageLoader.setTintedIcon(adapter.context, toggleIcon, 2131099649, Color.BLACK, adapter.unsubscribedColor, adapter.iconSize, adapter.iconSize);
        }
        // The manage list hides the toggle area entirely.
        if (adapter.manageList) {
            toggleArea.setVisibility(View.GONE);
        } else {
            toggleArea.setVisibility(View.VISIBLE);
        }

        // itemClickListener reads the SubScribeInfo back from this tag.
        itemView.setTag(info);
        itemView.setOnClickListener(adapter.itemClickListener);
        toggleArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every toggle tap marks the selection dirty, whichever branch runs.
                adapter.selectionDirty = true;
                if (adapter.allList) {
                    // Saves the info with its subscribed flag unchanged, then drops the row; once
                    // the list is empty inside a SelectSubFragment, that fragment is moved to page
                    // index 24.
                    NewsDao.getInstance(adapter.context).saveSubscribe(info);
                    adapter.data.remove(info);
                    adapter.notifyDataSetChanged();
                    if (adapter.data.isEmpty() && adapter.fragment instanceof SelectSubFragment) {
                        ((SelectSubFragment)adapter.fragment).setPageIndex(24);
                    }

                } else if (info.subscribed) {
                    // Flips the flag and retints the icon right away, without rebinding the row,
                    // then saves.
                    info.subscribed = false;
                    ImageLoader.setTintedIcon(adapter.context, toggleIcon, 2131099649, Color.BLACK, adapter.unsubscribedColor, adapter.iconSize, adapter.iconSize);
                    NewsDao.getInstance(adapter.context)
                            .saveSubscribe(info);
                } else {
                    info.subscribed = true;
                    NewsDao.getInstance(adapter.context).saveSubscribe(info);
                    ImageLoader.setTintedIcon(adapter.context, toggleIcon, 2131099692, Color.BLACK, adapter.subscribedColor, adapter.iconSize, adapter.iconSize);
                }
            }
        });
    }
}
