/*
 * CardView that keeps compat padding on and corner-overlap prevention off, and shifts its margins
 * so that padding does not move the card. All three constructors apply the same defaults, and
 * setLayoutParams adjusts margin params before passing them on.
 */
package com.brilazo.yunkandian.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.brilazo.yunkandian.ctrl.Logger;

public class NoPaddingCardView extends CardView {

    public NoPaddingCardView(Context context) {
        super(context);
        setupCardDefaults();
    }

    public NoPaddingCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupCardDefaults();
    }

    public NoPaddingCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupCardDefaults();
    }
    
    private void setupCardDefaults(){
   	 setPreventCornerOverlap(false);
   	 setUseCompatPadding(true);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams par = (ViewGroup.MarginLayoutParams) params;
            Logger.debug("tag","tree "+getPaddingBottom()+" "+getContentPaddingBottom()+" "+par.leftMargin);
            // Each margin shrinks by the padding beyond the content padding on that side; e.g.
            // padding 12 with content padding 4 turns a bottom margin of 16 into 8. The caller's
            // params object is changed in place, so passing the same object again subtracts again.
            par.bottomMargin -= (getPaddingBottom()-getContentPaddingBottom());

            par.leftMargin -= (getPaddingLeft()-getContentPaddingLeft());
            par.rightMargin -= (getPaddingRight()-getContentPaddingRight());
            par.topMargin -= (getPaddingTop()-getContentPaddingTop());
        }
        super.setLayoutParams(params);
    }
}
