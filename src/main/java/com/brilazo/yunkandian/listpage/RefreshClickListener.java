/*
 * Handles clicks on the adapter's footer: it shows state 5 in the error view for an empty list or
 * in the footer otherwise, then calls onRetry.
 */
package com.brilazo.yunkandian.listpage;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final ListController owner;

    RefreshClickListener(ListController listController) {
        owner = listController;
    }

    @Override
    public void onClick(View view) {
        if(owner.adapter.isEmpty()) {
            owner.errorView.setState(5);
        }else {
            owner.adapter.setFooterState(5);
        }
        owner.listener.onRetry();
    }
}
