/*
 * Long-press handler that shows a short toast at the top right, offset by half the view's width
 * and its full height.
 */
package com.brilazo.yunkandian.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

class SearchLongClickListener implements View.OnLongClickListener {
    SearchLongClickListener(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        Toast toast = Toast.makeText(this.activity.context, "\u641c\u7d22", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.RIGHT, view.getWidth() / 2, view.getHeight());
        toast.show();
        // Returning false leaves the long press unconsumed, so other long-click handling still
        // runs.
        return false;
    }

    final SearchActivity activity;
}
