/*
 * Menu click handler that closes the menu dialog and then opens the share dialog, so only one
 * dialog is on screen.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final NewsWebActivity activity;

    ReloadClickListener(NewsWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.menuDialog.dismiss();
        this.activity.showShareDialog();
    }
}
