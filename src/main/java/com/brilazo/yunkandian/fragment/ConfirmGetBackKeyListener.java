/*
 * Closes the confirm dialog when the back key is pressed, after marking its showing flag through
 * the fragment.
 */
package com.brilazo.yunkandian.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.brilazo.yunkandian.ctrl.Logger;

class ConfirmGetBackKeyListener implements DialogInterface.OnKeyListener {

    final ConfirmGetFragment fragment;

    ConfirmGetBackKeyListener(ConfirmGetFragment confirmGetFragment) {
        this.fragment = confirmGetFragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键
            Logger.debug(fragment.tag, "tree this is 按击了返回键");
            fragment.setShowingFlag(fragment.dialog);
            dialog.dismiss();
            // Returning true consumes the back key; any other key returns false and gets normal
            // handling.
            return true;

        }
        return false;
    }
}
