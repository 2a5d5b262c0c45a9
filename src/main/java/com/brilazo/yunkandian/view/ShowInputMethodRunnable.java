/*
 * Runnable that toggles the soft keyboard for NewsEditTextView through the input method service
 * from the view's context.
 */
package com.brilazo.yunkandian.view;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowInputMethodRunnable implements Runnable {

    private final NewsEditTextView view;

    ShowInputMethodRunnable(NewsEditTextView view) {
        this.view = view;
    }

    @Override
    public void run() {
        InputMethodManager inputMethodManager= (InputMethodManager) view.getContext().getSystemService
                (Context.INPUT_METHOD_SERVICE);
         if (inputMethodManager != null) {
            // This toggles the keyboard, so calling it while the keyboard is already up hides it.
            inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
