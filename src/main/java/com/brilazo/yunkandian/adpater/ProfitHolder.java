/*
 * Fills one ProfitInfo row. The avatar image is loaded with Glide and shaped by
 * BitmapShapeTransform, and the name becomes the title. The value is shown as a price after the
 * yuan sign, and the count goes in its own text view.
 */
package com.brilazo.yunkandian.adpater;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.member.ProfitInfo;

class ProfitHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public ImageView avatarView;
    public TextView priceView;
    View divider;
    private TextView countView;
    final ProfitAdapter adapter;

    ProfitHolder(ProfitAdapter profitAdapter, View itemView) {
        super(itemView);
        adapter = profitAdapter;
        avatarView = (ImageView) itemView.findViewById(R.id.avatar);
        titleView = (TextView) itemView.findViewById(R.id.title);
        priceView = (TextView) itemView.findViewById(R.id.subtitle);
        divider = itemView.findViewById(R.id.divider);
        countView = (TextView) itemView.findViewById(R.id.count);
    }

    public void bind(ProfitInfo profitInfo, int position) {
        // An empty avatar URL clears any pending image request and sets the fallback drawable
        // directly. A recycled row therefore never keeps an old avatar.
        if (TextUtils.isEmpty(profitInfo.avatar)) {
            Glide.clear(avatarView);
            avatarView.setImageResource(2130903058);
        } else {
            // The Glide load is tied to the adapter's context. One drawable serves both as the
            // placeholder while loading and as the error image, so the slot always shows a
            // picture.
            Glide.with(adapter.context).load(profitInfo.avatar)
                    .animate(2131034134)
                    .placeholder(2130903058).error(2130903058)
                    .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new BitmapShapeTransform(adapter.context, true)})
                    .into(avatarView);
        }
        titleView.setText(profitInfo.name);
        // An empty or null value shows a price of zero instead of the text "null" after the sign.
        if (TextUtils.isEmpty(profitInfo.value)) {
            priceView.setText("￥0");
        } else {
            priceView.setText("￥" + profitInfo.value);
        }
        // Concatenating with an empty string turns count into its text form.
        countView.setText(profitInfo.count + "");
    }
}
