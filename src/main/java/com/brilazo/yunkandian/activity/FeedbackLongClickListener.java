/*
 * Shows a hint toast for the send control when it is long-pressed, and leaves long presses on
 * other views unhandled.
 */
package com.brilazo.yunkandian.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.brilazo.yunkandian.R;

class FeedbackLongClickListener implements View.OnLongClickListener{
    final FeedbackActivity feedbackActivity;

    FeedbackLongClickListener(FeedbackActivity feedbackActivity) {
        this.feedbackActivity = feedbackActivity;
    }

    @Override public boolean onLongClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.rl_action: {
                Toast toast = Toast.makeText(feedbackActivity.context, "发送", Toast.LENGTH_SHORT);
                // The toast is placed at the top right, shifted by half the view's width and by
                // its full height. Returning true consumes the press.
                toast.setGravity(Gravity.TOP + Gravity.RIGHT, v.getWidth() / 2, v.getHeight());
                toast.show();
                return true;
            }
        }
        return false;
    }
}
