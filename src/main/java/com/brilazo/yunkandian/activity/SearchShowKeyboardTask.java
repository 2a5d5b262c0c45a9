/*
 * Runnable that focuses the search box, toggles the soft keyboard and moves the cursor to the end
 * of the text.
 */
package com.brilazo.yunkandian.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.brilazo.yunkandian.util.CommonUtils;

class SearchShowKeyboardTask implements Runnable {
    SearchShowKeyboardTask(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 请求获得焦点
        CommonUtils.requestFocus(this.activity.context, this.activity.searchEdit);
        InputMethodManager imm = (InputMethodManager) this.activity.context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard when it is hidden but hides it when it is already
        // shown, so running this twice can close it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        this.activity.searchEdit.moveCursorToEnd();
    }

    final SearchActivity activity;
}
