/*
 * Runnable that, when run, hides the soft keyboard for the search activity's search box.
 */
package com.brilazo.yunkandian.activity;

import com.brilazo.yunkandian.util.CommonUtils;

class SearchHideKeyboardTask implements Runnable {
    SearchHideKeyboardTask(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CommonUtils.hideKeyboard(this.activity.context, this.activity.searchEdit);
    }

    final SearchActivity activity;
}
