package com.brilazo.yunkandian.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.brilazo.yunkandian.MyApplication;
import com.brilazo.yunkandian.ctrl.ServerApi;

import java.util.HashMap;

/**
 * Posts the feedback text to feedbackUrl off the main thread, with the "发送中" dialog shown
 * meanwhile. On success the saved draft is dropped and the screen closes; on failure the text
 * stays so it can be sent again.
 */
class FeedbackSendTask extends AsyncTask<String, Void, Boolean> {
    final FeedbackActivity feedbackActivity;

    FeedbackSendTask(FeedbackActivity feedbackActivity) {
        this.feedbackActivity = feedbackActivity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        feedbackActivity.progressDialog = feedbackActivity.buildProgressDialog().show();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        HashMap<String, String> form = new HashMap<>();
        form.put("content", params[0]);
        return ServerApi.postMultipartForStatus(feedbackActivity, ServerApi.feedbackUrl, form);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        if (feedbackActivity.destroyed) {
            return;
        }
        if (feedbackActivity.progressDialog != null) {
            feedbackActivity.progressDialog.dismiss();
        }
        if (success) {
            MyApplication.getInstance().setFeedbackDraft("");
            Toast.makeText(feedbackActivity, "感谢您的反馈", Toast.LENGTH_SHORT).show();
            feedbackActivity.finish();
        } else {
            Toast.makeText(feedbackActivity, "发送失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }
}
