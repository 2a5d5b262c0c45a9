/*
 * Handles the server's comment-info reply for the news web page. It reads the comment count, topic
 * id and allow_comment flag from the JSON body, stores topicId and newsInfo.allowComment on the
 * activity, and puts the count into the share label. It then shows or hides the share and favorite
 * separators, the comment editor and the favorite layout. WebMessageHandler later reads
 * newsInfo.allowComment to decide whether to show favoriteLayout. A failed request changes
 * nothing.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.util.CommonUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class CommentInfoResponseHandler extends AsyncHttpResponseHandler {
    final NewsWebActivity activity;

    CommentInfoResponseHandler(NewsWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] resp) {
        // A null or empty body is ignored, so every view keeps its current state.
        if (resp != null && resp.length > 0) {
            try {
                int allowComment;
                String json = CommonUtils.bytesToString(resp);
                JSONObject object = new JSONObject(json);
                int commentCount = object.getInt("comment_num");
                this.activity.topicId = object.getLong("topicid");
                this.activity.shareText.setText(commentCount + "评论");
                // Only the value 1 counts as allowed; 0 or any other number takes the hiding path.
                allowComment = object.getInt("allow_comment");
                this.activity.findViewById(R.id.share_line).setVisibility(allowComment == 1 ? View.VISIBLE : View.GONE);
                this.activity.findViewById(R.id.favorite_line).setVisibility(allowComment == 1 ? View.VISIBLE : View.GONE);
                this.activity.commentEdit.setVisibility(allowComment == 1 ? View.VISIBLE : View.GONE);
                // The allowed branch returns early, so the statements after this block run only
                // when commenting is refused.
                if (allowComment == 1) {
                    this.activity.shareLayout.setVisibility(View.VISIBLE);
                    this.activity.favoriteLayout.setVisibility(View.VISIBLE);
                    this.activity.newsInfo.allowComment = true;
                    return;
                }
                this.activity.newsInfo.allowComment = false;
                Logger.log(this.activity.logTag, "tree this is 不允许评论");
                this.activity.favoriteLayout.setVisibility(View.GONE);
                this.activity.findViewById(R.id.share_line).setVisibility(View.GONE);
                this.activity.findViewById(R.id.favorite_line).setVisibility(View.GONE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Network failures are deliberately silent and leave the comment UI untouched.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResp, Throwable e) {
    }
}
