/*
 * Fills one ProfitListAdapter row from a ProfitInfo. The avatar URL feeds the cover image through
 * Glide with a shape transform, and the name becomes the title. The subtitle is the value followed
 * by the adapter's action word.
 */
package com.brilazo.yunkandian.adpater;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.member.ProfitInfo;

import java.util.concurrent.atomic.AtomicBoolean;

class ProfitListHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public ImageView coverView;
    View divider;
    final ProfitListAdapter adapter;
    public TextView subtitleView;

    ProfitListHolder(ProfitListAdapter profitListAdapter, View itemView) {
        super(itemView);
        adapter = profitListAdapter;
        coverView = (ImageView) itemView.findViewById(R.id.avatar);
        titleView = (TextView) itemView.findViewById(R.id.title);
        subtitleView = (TextView) itemView.findViewById(R.id.subtitle);
        divider = itemView.findViewById(R.id.divider);
    }

    public void bind(Fragment fragment, ProfitInfo profitInfo, int position) {
        AtomicBoolean success = new AtomicBoolean(true);
        // An empty avatar first clears any pending Glide load on the cover and then sets the
        // fallback drawable, so an earlier request cannot overwrite it later.
        if (TextUtils.isEmpty(profitInfo.avatar)) {
            Glide.clear(coverView);
            coverView.setImageResource(2130903058);
        } else {
            Glide.with(adapter.context).load(profitInfo.avatar)
                    .animate(2131034134)
                    .placeholder(2130903058).error(2130903058)
                    .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new BitmapShapeTransform(adapter.context, true)})
                    .into(coverView);
        }
        titleView.setText(profitInfo.name);
        if (TextUtils.isEmpty(profitInfo.value)) {
            // With an empty value the subtitle reads 0 followed by the action word; for example,
            // when the type is 6 it shows 0 and the share word.
            subtitleView.setText(0 + adapter.actionText);
        } else {
            subtitleView.setText(profitInfo.value + adapter.actionText);
        }
    }
}
