/*
 * Click listener that reports option index 0 to the dialog's optionListener, if one is set.
 */
package com.brilazo.yunkandian.view;

import android.view.View;

class FirstOptionClickListener implements View.OnClickListener {

    private final WeiboQqShareDialog dialog;

    FirstOptionClickListener(WeiboQqShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so setting it after the dialog is built still works.
        if (dialog.optionListener != null) {
            dialog.optionListener.onOptionSelected(0);
        }
    }
}
