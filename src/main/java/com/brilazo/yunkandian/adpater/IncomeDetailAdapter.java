package com.brilazo.yunkandian.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.member.IncomeInfo;

/**
 * Income details (InComInfoActivity): one row per IncomeInfo from IncomeInfo.fromJson, showing
 * its kind, time, amount and remark. The totals above the list belong to the activity.
 */
public class IncomeDetailAdapter extends BaseListAdapter {

    public IncomeDetailAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_history_list_item, recyclerView, false);
        return new IncomeDetailHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int pos) {
        if (holder instanceof IncomeDetailHolder) {
            ((IncomeDetailHolder) holder).bind((IncomeInfo) getItem(pos));
        }
    }
}
