/*
 * Reacts to focus changes in NewsEditTextView: it forwards the change to editFocusListener, hides
 * the hint layout and restores saved input on focus, and shows the hint layout again on losing
 * focus only if no text was entered.
 */
package com.brilazo.yunkandian.view;

import android.text.TextUtils;
import android.view.View;

class NewsFocusChangeListener implements View.OnFocusChangeListener {

    private final NewsEditTextView view;

    NewsFocusChangeListener(NewsEditTextView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(view.editFocusListener!=null){
            view.editFocusListener.onFocusChanged(hasFocus);
        }
        if(hasFocus){
            // Hides the overlay while the field is being edited.
            view.hideLayout.setVisibility(View.GONE);
            // Earlier input is written back only if some was saved, so an empty save leaves the
            // field as it is.
            if(!TextUtils.isEmpty(view.oldInputContent)){
                view.editText.setText(view.oldInputContent);
            }
        }else {
            // The overlay returns only when the field is left empty; any text keeps it hidden.
            if(TextUtils.isEmpty(view.getText())){
                view.hideLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
