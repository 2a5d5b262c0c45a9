/*
 * Focus callback for the comment box that chooses the action-button mode. It uses 2 when focus is
 * lost; with focus it uses 1 for blank text and 3 for text with non-whitespace content.
 */
package com.brilazo.yunkandian.activity;

import android.text.TextUtils;

import com.brilazo.yunkandian.view.FocusCallback;

class NewsWebShareCheckListener implements FocusCallback {
    NewsWebShareCheckListener(final NewsWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
        if (!hasFocus) {
            this.activity.updateActionButton(2); // 不编辑状态
        } else {
            boolean isEmpty = TextUtils.isEmpty(this.activity.commentEdit.getText().toString().trim());
            this.activity.updateActionButton(isEmpty ? 1 : 3);
        }
    }

    final NewsWebActivity activity;
}
