/*
 * Handles the error view's retry button. It retries only when the view shows state 4, 1 or 2, no
 * load is running and a listener is set; for an empty list it shows state 5 first.
 */
package com.brilazo.yunkandian.listpage;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final ListController owner;

    RetryClickListener(ListController listController) {
        owner = listController;
    }

    @Override
    public void onClick(View view) {
        if ((owner.errorView.getState() == 4 || owner.errorView.getState() == 4 || owner.errorView.getState() == 1
                || owner.errorView.getState() == 2) && !owner.loading && owner.listener != null) {
            if (owner.adapter.isEmpty()) {
                owner.errorView.setState(5);
            }
            owner.listener.onRetry();
        }
    }
}
