/*
 * Checks on each global layout pass whether the soft keyboard is up. It compares the root view's
 * height with the bottom of the visible window frame. When the keyboard counts as down, the
 * fragment's addSubView is told through onKeyboardHidden.
 */
package com.brilazo.yunkandian.fragment;

import android.graphics.Rect;
import android.util.Log;
import android.view.ViewTreeObserver;

import com.brilazo.yunkandian.util.CommonUtils;

class CashAlipayKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GetCashAlipayOptionFragment fragment;

    CashAlipayKeyboardListener(GetCashAlipayOptionFragment getCashAlipayOptionFragment) {
        this.fragment = getCashAlipayOptionFragment;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        this.fragment.dividerView.getWindowVisibleDisplayFrame(r);
        // a hidden area taller than 56dp means the soft keyboard is shown
        if (this.fragment.dividerView.getRootView().getHeight() - r.bottom > CommonUtils.dpToPx(this.fragment.context, 56.0f)) {
            Log.i(this.fragment.tag, "onGlobalLayout: 键盘弹出状态");
            return;
        }
        // This runs on every layout pass while the keyboard is down, not just when it closes, so
        // onKeyboardHidden can be called many times.
        if (this.fragment.addSubView != null) {
            this.fragment.addSubView.onKeyboardHidden();
        }
        Log.i(this.fragment.tag, "onGlobalLayout: 键盘关闭状态 ");
    }
}
