/*
 * Click handler on the test screen that builds and shows a bottom sheet dialog.
 */
package com.brilazo.yunkandian.activity;

import android.support.design.widget.BottomSheetDialog;
import android.view.View;

import com.brilazo.yunkandian.R;

class TestDialogListener implements View.OnClickListener {

    final testActivity activity;

    TestDialogListener(testActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A new dialog is made on every click and replaces the stored reference; a sheet that is
        // already showing is not dismissed here.
        activity.snackbarHelper = new BottomSheetDialog(activity.context);
        activity.snackbarHelper.setContentView(R.layout.yunkandian_layout_dialog_view);
        activity.snackbarHelper.getWindow().setWindowAnimations(R.style.Animation_Design_BottomSheetDialog);
        activity.snackbarHelper.show();
    }
}
