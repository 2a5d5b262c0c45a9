/*
 * Header holder for SubScribeNewsAdapter that shows a subscription's thumbnail, name, account,
 * follower number and count. It makes its click area add a launcher shortcut through
 * ShortcutClickListener. lastClickTime and imageView are package-visible so that listener can
 * guard against repeated clicks and capture the icon.
 */
package com.brilazo.yunkandian.adpater;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.member.SubScribeInfo;
import com.brilazo.yunkandian.util.CommonUtils;

class SubScribeHolder extends HeaderViewHolder {
    long lastClickTime;
    ImageView imageView;
    private TextView nameView;
    private TextView wechatView;
    private TextView fansView;
    private View clickArea;
    private TextView numberView;
    final SubScribeNewsAdapter adapter;

    public SubScribeHolder(SubScribeNewsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        imageView = (ImageView) itemView.findViewById(R.id.thumb);
        nameView = (TextView) itemView.findViewById(R.id.account);
        wechatView = (TextView) itemView.findViewById(R.id.wechatid);
        fansView = (TextView) itemView.findViewById(R.id.fans);
        clickArea = itemView.findViewById(R.id.click_area);
        numberView = (TextView) itemView.findViewById(R.id.num);
    }

    /**
     * subScribeInfo must not be null, because every field read here dereferences it.
     */
    public void bind(final SubScribeInfo subScribeInfo) {
        // The thumbnail is shaped by BitmapShapeTransform, given 4dp converted to pixels, and
        // shows the default drawable while loading.
        Glide.with(adapter.context)
                .load(subScribeInfo.thumb)
                .placeholder(R.drawable.ic_default)
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{
                        new BitmapShapeTransform(adapter.context, CommonUtils.dp2px(adapter.context, 4.0F))})
                .into(imageView);

        nameView.setText(subScribeInfo.name);
        wechatView.setText("微信号:" + subScribeInfo.account);
        fansView.setText(subScribeInfo.num + "关注");
        numberView.setText(subScribeInfo.count + "");
        // A new listener on each bind captures the current info, while the click time stays on
        // this holder.
        clickArea.setOnClickListener(new ShortcutClickListener(this, subScribeInfo));
    }
}
