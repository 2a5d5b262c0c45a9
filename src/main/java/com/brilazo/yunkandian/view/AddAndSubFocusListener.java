/*
 * Tells the owning add-and-subtract view to finish its edit whenever the watched view loses focus;
 * gaining focus does nothing.
 */
package com.brilazo.yunkandian.view;

import android.view.View;

class AddAndSubFocusListener implements View.OnFocusChangeListener {

    final AddAndSubView owner;

    AddAndSubFocusListener(AddAndSubView owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            this.owner.finishEdit();
        }

    }
}
