/*
 * Search button handler: non-empty text in the search box starts a search and hides the keyboard,
 * while empty text only shows a toast.
 */
package com.brilazo.yunkandian.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.brilazo.yunkandian.util.CommonUtils;

class SearchButtonClickListener implements View.OnClickListener {
    SearchButtonClickListener(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String text = this.activity.searchEdit.getText().toString();
        // TextUtils.isEmpty does not treat whitespace-only text as empty, so such text is searched
        // as given.
        if (!TextUtils.isEmpty(text)) {
            this.activity.search(text);
            CommonUtils.hideKeyboard(this.activity.context, v);
        } else {
            Toast.makeText(this.activity.context, "\u8bf7\u8f93\u5165\u641c\u7d22\u8bcd", Toast.LENGTH_SHORT).show();
        }

    }

    final SearchActivity activity;
}
