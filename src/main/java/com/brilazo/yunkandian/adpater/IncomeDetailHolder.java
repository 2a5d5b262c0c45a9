package com.brilazo.yunkandian.adpater;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.member.IncomeInfo;

/**
 * Row of IncomeDetailAdapter in the withdrawal-row layout: status shows the income kind, reason the
 * remark.
 */
class IncomeDetailHolder extends RecyclerView.ViewHolder {
    TextView typeView;
    TextView timeView;
    TextView amountView;
    TextView remarkView;

    IncomeDetailHolder(View itemView) {
        super(itemView);
        amountView = (TextView) itemView.findViewById(R.id.amount);
        timeView = (TextView) itemView.findViewById(R.id.time);
        typeView = (TextView) itemView.findViewById(R.id.status);
        remarkView = (TextView) itemView.findViewById(R.id.reason);
    }

    void bind(IncomeInfo info) {
        typeView.setText(info.typeName);
        timeView.setText(info.time);
        // Withdrawals (type 4, "提现") take money out; every other kind adds to the balance.
        String sign = IncomeInfo.typeToText(4).equals(info.typeName) ? "-" : "+";
        amountView.setText(sign + info.amount);
        if (TextUtils.isEmpty(info.remark)) {
            remarkView.setVisibility(View.GONE);
        } else {
            remarkView.setVisibility(View.VISIBLE);
            remarkView.setText(info.remark);
        }
    }
}
