/*
 * Binds one IncomeInfo row. The time goes in the title view and the amount text comes from the
 * adapter's formatAmount. The status code decides the status label, its color, its selected state
 * and whether the reason line shows. Every branch sets the reason line's visibility, so a reused
 * row never keeps a reason from the record it showed before.
 */
package com.brilazo.yunkandian.adpater;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.member.IncomeInfo;

class IncomeHolder extends RecyclerView.ViewHolder {
    TextView titleView;
    TextView amountView;
    TextView statusView;
    TextView reasonView;
    final IncomeAdapter adapter;
    /**
     * These colors are read from the layout before any bind, so the success case can restore them
     * after another case has set a fixed color on this recycled view.
     */
    private final ColorStateList statusDefaultColors;

    public IncomeHolder(IncomeAdapter incomeAdapter, View itemView) {
        super(itemView);
        adapter = incomeAdapter;
        amountView = (TextView) itemView.findViewById(R.id.amount);
        titleView = (TextView) itemView.findViewById(R.id.time);
        statusView = (TextView) itemView.findViewById(R.id.status);
        reasonView = (TextView) itemView.findViewById(R.id.reason);
        statusDefaultColors = statusView.getTextColors();
    }

    public void bind(IncomeInfo incomeInfo) {
        String status;
        String amount = adapter.formatAmount(incomeInfo);
        // Status 2 is success, 4 cancelled, 5 failed and 6 under review; any other value shows the
        // paying-out label. Failed and cancelled use a red text color, while under review and
        // paying out use orange.
        switch (incomeInfo.status) {
            case 2:/*提现成功*/
                status = "提现成功";
                // Only the success case marks the status view as selected; every other case clears
                // it.
                statusView.setSelected(true);
                statusView.setTextColor(statusDefaultColors);
                amountView.setText(amount);
                reasonView.setVisibility(View.GONE);
                break;
            case 4:/*提现取消*/
                status = "提现取消";
                statusView.setSelected(false);
                statusView.setTextColor(Color.parseColor("#c90000"));
                amountView.setText(amount);
                reasonView.setVisibility(View.GONE);
                break;
            case 5:/*提现失败*/
                status = "提现失败";
                statusView.setSelected(false);
                amountView.setText(amount);
                statusView.setTextColor(Color.parseColor("#c90000"));
                // The failure reason shows only when the comment is non-empty; otherwise the line
                // is hidden.
                if (!TextUtils.isEmpty(incomeInfo.comment)) {
                    reasonView.setVisibility(View.VISIBLE);
                    reasonView.setText(incomeInfo.comment);
                } else {
                    reasonView.setVisibility(View.GONE);
                }
                break;
            case 6:/*审核中*/
                status = "审核中...";
                statusView.setSelected(false);
                // Setting the paint flags to 0 clears every flag, strike-through included, so
                // anti-aliasing is turned back on afterward.
                amountView.getPaint().setFlags(0);
                amountView.setText(amount);
                statusView.setTextColor(Color.parseColor("#f57c00"));
                amountView.getPaint().setAntiAlias(true);
                reasonView.setVisibility(View.GONE);
                break;
            default:
                reasonView.setVisibility(View.GONE);
                status = "正在打款...";
                statusView.setSelected(false);
                amountView.setText(amount);
                statusView.setTextColor(Color.parseColor("#f57c00"));
                reasonView.setVisibility(View.GONE);
                break;
        }
        statusView.setText(status);
        titleView.setText(incomeInfo.time);
    }
}
