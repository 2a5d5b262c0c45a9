/*
 * Click handler for the comment bar's action button; it either opens the share dialog or submits
 * the text in the comment editor, depending on the activity's actionState.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class CommentSubmitClickListener implements View.OnClickListener {
    final NewsWebActivity activity;

    CommentSubmitClickListener(NewsWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the value 2 opens sharing. Any other value sends the editor text as it is,
        // including an empty string.
        if (this.activity.actionState == 2) {
            this.activity.showShareDialog();
        } else {
            this.activity.sendComment(this.activity.commentEdit.getText().toString());
        }
    }
}
