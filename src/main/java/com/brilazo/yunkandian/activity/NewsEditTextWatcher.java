package com.brilazo.yunkandian.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Keeps the action button in step with the comment text while the box has focus: 1 for blank
 * text, 3 once there is text. Without focus the button keeps its share look.
 */
class NewsEditTextWatcher implements TextWatcher {
    NewsEditTextWatcher(final NewsWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (this.activity.commentEdit.hasFocus()) {
            // Whitespace-only input counts as empty.
            boolean isEmpty = TextUtils.isEmpty(s.toString().trim());
            this.activity.updateActionButton(isEmpty ? 1 : 3);
        }
    }

    final NewsWebActivity activity;
}
