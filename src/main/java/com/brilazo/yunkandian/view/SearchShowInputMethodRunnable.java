/*
 * Runnable that toggles the soft keyboard for SearchEditTextView, using the input method service
 * from the view's context.
 */
package com.brilazo.yunkandian.view;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class SearchShowInputMethodRunnable implements Runnable {

    private final SearchEditTextView view;

    SearchShowInputMethodRunnable(SearchEditTextView view) {
        this.view = view;
    }

    @Override
    public void run() {
        InputMethodManager inputMethodManager= (InputMethodManager) view.getContext().getSystemService
                (Context.INPUT_METHOD_SERVICE);
         if (inputMethodManager != null) {
            // toggleSoftInput flips the keyboard's state, so if it is already showing this call
            // hides it rather than showing it.
            inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
