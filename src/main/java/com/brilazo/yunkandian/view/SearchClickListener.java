/*
 * Click listener that clears the text of SearchEditTextView.
 */
package com.brilazo.yunkandian.view;

import android.view.View;

class SearchClickListener implements View.OnClickListener {

    private final SearchEditTextView view;

    SearchClickListener(SearchEditTextView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.clearText();
    }
}
