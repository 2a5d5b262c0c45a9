/*
 * Handles the feedback screen's buttons. The back control finishes the activity. The send control
 * checks the network, reads the text field and, if it has content, starts a FeedbackSendTask with
 * that text. The new task is stored in the activity's sendTask field, replacing any earlier one.
 */
package com.brilazo.yunkandian.activity;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.ctrl.ServerApi;

class FeedbackClickListener implements View.OnClickListener{
    final FeedbackActivity feedbackActivity;

    FeedbackClickListener(FeedbackActivity feedbackActivity) {
        this.feedbackActivity = feedbackActivity;
    }


    @Override public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.rl_message_back:
                feedbackActivity.finish();
                break;
            case R.id.rl_action: {
                if (!ServerApi.isNetworkAvailable(feedbackActivity)) {
                    Toast.makeText(feedbackActivity, feedbackActivity.getString(R.string.message_network_error),
                            Toast.LENGTH_SHORT).show();
                    // With no network, nothing is read or sent; the user only sees the toast.
                    break;
                }
                String content = feedbackActivity.contentEdit.getText().toString();

                if (!TextUtils.isEmpty(content)) {
                    feedbackActivity.sendTask = new FeedbackSendTask(feedbackActivity);
                    // From API 11 on, AsyncTask runs tasks one at a time by default, so the
                    // thread-pool executor is chosen to let this send run alongside other tasks.
                    if (Build.VERSION.SDK_INT >= 11) {
                        feedbackActivity.sendTask
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, content);
                    } else {
                        feedbackActivity.sendTask.execute(content);
                    }
                } else {
                    Toast.makeText(feedbackActivity, "内容不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                break;
        }
    }
}
