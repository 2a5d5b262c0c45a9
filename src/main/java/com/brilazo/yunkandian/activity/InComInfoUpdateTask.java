/*
 * Runnable that writes the income figures into three text views, so it has to run on the UI
 * thread.
 */
package com.brilazo.yunkandian.activity;

import com.brilazo.yunkandian.util.CommonUtils;

class InComInfoUpdateTask implements Runnable{
    final InComInfoActivity inComInfoActivity;

    InComInfoUpdateTask(InComInfoActivity inComInfoActivity) {
        this.inComInfoActivity = inComInfoActivity;
    }

    @Override public void run() {
        // A totalAmount of exactly -1 shows dashes in all three fields, even if the other incomes
        // hold values.
        if (inComInfoActivity.totalAmount == -1.0f) {
            inComInfoActivity.normalText.setText("--");
            inComInfoActivity.todayText.setText("--");
            inComInfoActivity.amountText.setText("--");
        } else {
            // normalText gets the normal income and amountText gets the total.
            inComInfoActivity.normalText.setText(CommonUtils.formatAmount(inComInfoActivity.normalIncome));
            inComInfoActivity.todayText.setText(CommonUtils.formatAmount(inComInfoActivity.todayIncome));
            inComInfoActivity.amountText.setText(CommonUtils.formatAmount(inComInfoActivity.totalAmount));

        }
    }
}
