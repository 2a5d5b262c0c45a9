/*
 * Shows the owning edit view's clear control only while the field has focus and holds text; losing
 * focus always hides it. GONE also removes the control from layout, not just from sight.
 */
package com.brilazo.yunkandian.view;

import android.text.TextUtils;
import android.view.View;

class EditFocusListener implements View.OnFocusChangeListener {

    final MyEditTextView owner;

    EditFocusListener(MyEditTextView owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            if (!TextUtils.isEmpty(this.owner.getText())) {
                this.owner.clearView.setVisibility(View.VISIBLE);
            } else {
                this.owner.clearView.setVisibility(View.GONE);
            }
        } else {
            this.owner.clearView.setVisibility(View.GONE);
        }

    }
}
