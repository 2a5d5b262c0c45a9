/*
 * Share listener for the QQ SDK that shows a short failure toast on error; completion and cancel
 * are ignored.
 */
package com.brilazo.yunkandian.view;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqShareErrorListener implements IUiListener {

    private final MyShareDialog dialog;

    QqShareErrorListener(MyShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onComplete(Object arg0) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(UiError arg0) {
        // The toast uses the dialog's context, so it shows even after the dialog is dismissed.
        Toast.makeText(dialog.getContext(), "分享失败", Toast.LENGTH_SHORT).show();
    }

}
