/*
 * Shows the soft keyboard for one view when run; CommonUtils.showKeyboardDelayed runs it once from
 * a Timer 300 ms after scheduling.
 */
package com.brilazo.yunkandian.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class InputShowTask extends TimerTask {

    final Context context;
    final View view;

    InputShowTask(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void run() {
        InputMethodManager m = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 requests an explicit show.
        m.showSoftInput(view, 0);
    }
}
