/*
 * Watches the feedback text field. After every edit it updates the character counter, enables
 * sending only from four characters up, and saves non-empty text as a draft in the application
 * object.
 */
package com.brilazo.yunkandian.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.brilazo.yunkandian.MyApplication;
import com.brilazo.yunkandian.ctrl.Logger;

class FeedbackTextWatcher implements TextWatcher{
    final FeedbackActivity feedbackActivity;

    FeedbackTextWatcher(FeedbackActivity feedbackActivity) {
        this.feedbackActivity = feedbackActivity;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override public void afterTextChanged(Editable s) {
        Logger.debug("tag", "tree this is text changed");
        int length = s.length();
        // The counter shows the current length against a fixed 300, for example 12/300. This code
        // only displays the count.
        feedbackActivity.countView.setText(length+"/300");
        feedbackActivity.setSendEnabled(s.length() >= 4);
        // Clearing the field does not overwrite the stored draft, so the older draft remains.
        if (!TextUtils.isEmpty(s.toString())) {
            MyApplication.getInstance().setFeedbackDraft(s.toString());
        }
    }
}
