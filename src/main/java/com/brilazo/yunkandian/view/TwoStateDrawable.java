/*
 * Transition drawable over a layer array whose second layer decides equality. Two instances are
 * equal when their second layers are, and an instance also equals a BitmapDrawable that equals its
 * second layer.
 */
package com.brilazo.yunkandian.view;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

public class TwoStateDrawable extends TransitionDrawable {

    /**
     * Taken from layers[1], so the array passed in needs at least two entries.
     */
    Drawable secondDrawable;

    public TwoStateDrawable(Drawable[] layers) {
        super(layers);
        secondDrawable = layers[1];
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof TwoStateDrawable) {
            // Compares second layers only; the first layers of the two transitions play no part.
            return secondDrawable.equals(((TwoStateDrawable) o).getSecondDrawable());
        } else if (BitmapDrawable.class.isInstance(o)) {
            // Lets a transition that ends on a bitmap match that same bitmap drawable.
            return secondDrawable.equals(o);
        } else {
            return super.equals(o);
        }
    }

    public Drawable getSecondDrawable() {
        return secondDrawable;
    }

}
