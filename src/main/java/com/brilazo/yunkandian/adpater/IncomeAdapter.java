/*
 * Lists IncomeInfo records on top of BaseListAdapter, with one IncomeHolder per row using the
 * history list item layout. formatAmount picks the string template that the holder shows as the
 * amount.
 */
package com.brilazo.yunkandian.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.member.IncomeInfo;

public class IncomeAdapter extends BaseListAdapter {

    public IncomeAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int itemType) {
        View v = View.inflate(context, R.layout.view_history_list_item, null);
        IncomeHolder holder = new IncomeHolder(this, v);
        return holder;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof IncomeHolder) {
            IncomeInfo incomeInfo = (IncomeInfo) getItem(position);
            ((IncomeHolder) viewHolder).bind(incomeInfo);
        }
    }

    /**
     * Chooses the template by target: "qb" and "hf" each have their own string, and any other
     * value, null included, falls to the bank template. The chosen template is filled with amount
     * through String.format.
     */
    String formatAmount(IncomeInfo incomeInfo) {
        if ("qb".equals(incomeInfo.target)) {
            return String.format(context.getString(R.string.qb_amount), incomeInfo.amount);
        } else if ("hf".equals(incomeInfo.target)) {
            return String.format(context.getString(R.string.hf_amount), incomeInfo.amount);
        }
        return String.format(context.getString(R.string.bank_amount), incomeInfo.amount);
    }
}
