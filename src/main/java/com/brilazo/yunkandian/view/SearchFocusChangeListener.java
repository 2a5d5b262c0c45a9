/*
 * Forwards focus changes of SearchEditTextView to its focusCallback, if one is set.
 */
package com.brilazo.yunkandian.view;

import android.view.View;

class SearchFocusChangeListener implements View.OnFocusChangeListener {

    private final SearchEditTextView view;

    SearchFocusChangeListener(SearchEditTextView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The callback is read on each change, so it can be set or replaced at any time.
        if(view.focusCallback!=null){
            view.focusCallback.onFocusChanged(hasFocus);
        }
    }
}
