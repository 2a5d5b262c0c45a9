/*
 * Jumps the withdrawal progress list back to its first row on click. The null checks skip the
 * scroll when the list or its adapter is not set yet.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class GetCashProgressScrollToTopListener implements View.OnClickListener{
    final GetCashProgrssActivity getCashProgressActivity;

    GetCashProgressScrollToTopListener(GetCashProgrssActivity getCashProgressActivity) {
        this.getCashProgressActivity = getCashProgressActivity;
    }

    @Override
    public void onClick(View v) {
        if (getCashProgressActivity.recyclerView != null
                && getCashProgressActivity.recyclerView.getAdapter() != null) {
            getCashProgressActivity.recyclerView.scrollToPosition(0);
        }
    }
}
