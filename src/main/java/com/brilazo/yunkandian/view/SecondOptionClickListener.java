/*
 * Click listener that reports option index 1 to the dialog's optionListener, if one is set.
 */
package com.brilazo.yunkandian.view;

import android.view.View;

class SecondOptionClickListener implements View.OnClickListener {

    private final WeiboQqShareDialog dialog;

    SecondOptionClickListener(WeiboQqShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // No listener set means the tap does nothing.
        if (dialog.optionListener != null) {
            dialog.optionListener.onOptionSelected(1);
        }
    }
}
