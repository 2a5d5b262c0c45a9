/*
 * Footer click handler set by ListPresenter. When a callback is registered it calls onFinish,
 * without checking the loading flag.
 */
package com.brilazo.yunkandian.util;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final ListPresenter presenter;

    RefreshClickListener(ListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        if (presenter.callback != null) {
            presenter.callback.onFinish();
        }
    }
}
