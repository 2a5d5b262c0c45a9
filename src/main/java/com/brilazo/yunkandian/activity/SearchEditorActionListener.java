/*
 * Handles the keyboard search action for the search box. It reads the text from the editor view
 * itself, searches when the text is non-empty and shows a toast otherwise.
 */
package com.brilazo.yunkandian.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.brilazo.yunkandian.util.CommonUtils;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean flag = false;

        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyWord = v.getText().toString();
            if (!TextUtils.isEmpty(keyWord)) {
                this.activity.search(keyWord);
                CommonUtils.hideKeyboard(this.activity.context, v);
            } else {
                Toast.makeText(this.activity.context, "\u8bf7\u8f93\u5165\u641c\u7d22\u8bcd", Toast.LENGTH_SHORT).show();
            }

            // Returning true consumes only the search action, even when the text was empty. Other
            // actions return false and keep their default handling.
            flag = true;
        }

        return flag;
    }

    SearchEditorActionListener(final SearchActivity activity) {
        this.activity = activity;
    }

    final SearchActivity activity;
}
