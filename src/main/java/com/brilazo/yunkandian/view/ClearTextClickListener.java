/*
 * Empties the owning edit view's input field when the attached view is clicked.
 */
package com.brilazo.yunkandian.view;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {

    final MyEditTextView owner;

    ClearTextClickListener(MyEditTextView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.editText.setText("");
    }
}
