package com.brilazo.yunkandian.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button while the focused field holds text, and hides it once the text is gone.
 */
class EditTextTextWatcher implements TextWatcher {

    final MyEditTextView owner;

    EditTextTextWatcher(MyEditTextView owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (this.owner.editText.hasFocus() && !TextUtils.isEmpty(s)) {
            this.owner.clearView.setVisibility(View.VISIBLE);
        } else {
            this.owner.clearView.setVisibility(View.GONE);
        }
    }
}
