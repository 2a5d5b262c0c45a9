/*
 * Turns focus changes on the comment box into send-icon updates. The active state is requested
 * only while the box has focus and holds some text.
 */
package com.brilazo.yunkandian.activity;

import android.text.TextUtils;

import com.brilazo.yunkandian.view.FocusCallback;

class CommentToggleListener implements FocusCallback{
   final NewsCommentActivity activity;
    CommentToggleListener(NewsCommentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFocusChanged(boolean focused) {
        this.activity.updateSendIcon(
                focused && !TextUtils.isEmpty(this.activity.editText.getText()));
    }
}
