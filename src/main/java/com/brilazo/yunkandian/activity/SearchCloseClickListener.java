/*
 * Click handler that finishes the search activity.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

class SearchCloseClickListener implements View.OnClickListener {
    SearchCloseClickListener(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }

    final SearchActivity activity;
}
