/*
 * Handles taps on the plus and minus buttons of AddAndSubView, stepping the number up or down, or
 * resetting it when the field is empty.
 */
package com.brilazo.yunkandian.view;

import android.view.View;

class AddSubClickListener implements View.OnClickListener {

    private final AddAndSubView view;

    AddSubClickListener(AddAndSubView view) {
        this.view = view;
    }

    @Override
    public void onClick(View tag) {
        String editNumString = view.numEdit.getText().toString();
        // An empty field cannot be stepped, so it is first reset to priceUnit and selected; the
        // tapped button is ignored on that click.
        if (editNumString != null && !editNumString.equals("")) {
            // The direction comes from the tapped view's tag, "+" or "-"; any other tag does
            // nothing.
            if (tag.getTag().equals("+")) {
                view.stepUp();
            } else if (tag.getTag().equals("-")) {
                view.stepDown();
            }
        } else {
            view.setNumAndSelect(view.priceUnit, true);
        }
    }
}
