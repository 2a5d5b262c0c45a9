/*
 * Retry handler for the error view. It calls the callback's onFinish only when the error view is
 * in state 1, 2 or 4 and no load is running, so taps in other states or during a load do nothing.
 */
package com.brilazo.yunkandian.util;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final ListPresenter presenter;

    RetryClickListener(ListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        if (presenter.errorView.getState() == 4 || presenter.errorView.getState() == 4 ||
                presenter.errorView.getState() == 1 || presenter.errorView.getState() == 2) {
            if (!presenter.loading) {
                if (presenter.callback != null) {
                    presenter.callback.onFinish();
                }
            }
        }
    }
}
