/*
 * Click handler that ends the owning AddSubScribeActivity by calling finish on it, whichever view
 * was clicked.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

/**
 * 添加频道页面关闭按钮点击事件.
 */
class AddSubScribeCloseListener implements View.OnClickListener {

    final AddSubScribeActivity activity;

    AddSubScribeCloseListener(AddSubScribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
