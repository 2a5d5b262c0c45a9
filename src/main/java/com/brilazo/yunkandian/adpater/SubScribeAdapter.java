/*
 * Lists subscription entries in one of three modes chosen by listType. In the all list ("-1"), a
 * toggle tap subscribes and drops the row. In the manage list ("-2"), the header shows, a manage
 * layout is used and the toggle is hidden. Any other value gives a regular list. The constructor
 * computes colors and sizes that SubScribeViewHolder reads while binding, and row taps go through
 * the shared itemClickListener to SubChildActivity with the item's index.
 */
package com.brilazo.yunkandian.adpater;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.activity.SubChildActivity;
import com.brilazo.yunkandian.member.SubScribeInfo;
import com.brilazo.yunkandian.util.CommonUtils;

public class SubScribeAdapter extends BaseListAdapter {
    int unsubscribedColor;
    int subscribedColor;
    int cornerRadius;
    Fragment fragment;
    private String listType;
    int imageSize;
    boolean selectionDirty;
    boolean allList, manageList;
    int iconSize;
    public SubScribeAdapter(Fragment fragment, RecyclerView recyclerView, String listType) {
        super(fragment.getContext(), recyclerView);
        this.fragment = fragment;
        iconSize = CommonUtils.dpToPx(context, 24.0F);
        subscribedColor = Color.parseColor("#4caf50");// 已订阅用绿色
        unsubscribedColor = Color.parseColor("#e24548");// 未订阅用红色
        this.listType = listType;
        // listType must not be null, since equals is called on it.
        this.allList = listType.equals("-1");
        this.manageList = listType.equals("-2");
        cornerRadius = CommonUtils.dpToPx(context, 3.0F);
        // The header appears only for the manage list.
        setHeaderShown(manageList);
        imageSize = fragment.getResources().getDimensionPixelSize(R.dimen.sub_image);
    }

    private int indexOfInfo(SubScribeInfo info) {
        // Uses equals; returns -1 when the info is no longer in data.
        return data.indexOf(info);
    }


    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        View v;
        if (manageList) {
            v = View.inflate(context, R.layout.item_sub_manage, null);
        } else {
            v = View.inflate(context, R.layout.item_sub_list, null);
            // Reached only when listType is not "-2", so the test always passes and every
            // item_sub_list row gets color 0, which is fully transparent.
            if (!listType.equals("-2")) {
                v.setBackgroundColor(0);
            }
        }
        return new SubScribeViewHolder(this,v);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of other types, such as the header, are not bound here.
        if (holder instanceof SubScribeViewHolder) {
            SubScribeInfo item = (SubScribeInfo) getItem(position);
            ((SubScribeViewHolder) holder).bind(item, position);
        }
    }

    /**
     * Set by callers to tell the list kind; read back through refreshFooter.
     */
    private int selectedIndex;

    /**
     * The list kind set by setSelectedIndex; ListController picks the empty state from it.
     */
    public int refreshFooter() {
        return selectedIndex;
    }

    /**
     * index is a position in data, as SubChildActivity reports it back.
     */
    public Object getItemAt(int index) {
        return data.get(index);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.bindHeaderViewHolder(holder, position);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public boolean isAllList() {
        return allList;
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder() {
        View v = View.inflate(context, R.layout.header_sub_all, null);
        // The header inflates header_sub_all into a SubScribeFooterViewHolder.
        return new SubScribeFooterViewHolder(this,v);
    }


    public boolean isSelectionDirty() {
        return selectionDirty;
    }

    public void markSelectionDirty() {
        selectionDirty = true;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof SubScribeViewHolder) {
        }
    }

    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SubScribeInfo info = (SubScribeInfo) v.getTag();
            if (info != null) {
                // The index goes with the launch so a result can be matched back through
                // getItemAt.
                SubChildActivity.start(fragment, info, indexOfInfo(info));
            }

        }
    };
}
