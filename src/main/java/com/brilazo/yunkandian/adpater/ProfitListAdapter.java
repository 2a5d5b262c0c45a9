/*
 * Shows a profit list inside a Fragment, with one ProfitListHolder per row filled from a
 * ProfitInfo. The type given at construction only picks the action word that is appended to each
 * row's number.
 */
package com.brilazo.yunkandian.adpater;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.member.ProfitInfo;
import com.brilazo.yunkandian.util.CommonUtils;

public class ProfitListAdapter extends BaseListAdapter {

    int padding;
    private Fragment fragment;
    private int type;
    String actionText;

    public ProfitListAdapter(Fragment fragment, RecyclerView recyclerView, int type) {
        super(fragment.getContext(), recyclerView);
        this.fragment = fragment;
        this.type = type;
        padding = CommonUtils.dp2px(context, 40.0F);
        // Type 6 labels rows with the share word, and every other type uses the read word.
        // ProfitListHolder appends actionText after the value.
        if (this.type == 6) {
            actionText = "分享";
        } else {
            actionText = "阅读";
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int itemType) {
        View view = View.inflate(context, R.layout.item_profitlist, null);
        return new ProfitListHolder(this, view);
    }

    @Override
    public void clearData() {
        // Empties the list in place without calling notifyDataSetChanged, so the caller has to
        // refresh the view.
        if (null != data) {
            data.clear();
        }
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ProfitListHolder) {
            ProfitInfo profitInfo = (ProfitInfo) getItem(position);
            ((ProfitListHolder) viewHolder).bind(fragment, profitInfo, position);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // A recycled row gets the default drawable back, so a reused cover does not briefly show
        // an earlier image.
        if (holder instanceof ProfitListHolder) {
            ((ProfitListHolder) holder).coverView.setImageResource(R.drawable.ic_default);
        }
    }
}
