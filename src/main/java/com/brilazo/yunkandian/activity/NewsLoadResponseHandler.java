/*
 * Handles the article download for the news web activity. A failure logs any body and puts the
 * error view in state 3. On success, a server code of 40000 or more, or unparseable JSON, also
 * gives state 3 and shows the content layout. Otherwise parseArticle builds articleData, the raw
 * JSON is cached in NewsDao under the news id, and showArticle displays it.
 */
package com.brilazo.yunkandian.activity;

import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.db.NewsDao;
import com.brilazo.yunkandian.util.CommonUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class NewsLoadResponseHandler extends AsyncHttpResponseHandler {
    final NewsWebActivity activity;

    NewsLoadResponseHandler(NewsWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] resp, Throwable error) {
        if (resp != null && resp.length > 0) {
            String res = CommonUtils.bytesToString(resp);
            Logger.log(this.activity.logTag, "tree this is error json:" + res);
        }
        this.activity.errorView.setState(3);

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] resp) {
        // A null or empty success body does nothing, leaving the error view in whatever state it
        // already had.
        if (resp != null && resp.length != 0) {
            JSONObject dataJson;
            String res = CommonUtils.bytesToString(resp);
            int errorCode = -1;
            try {
                dataJson = new JSONObject(res);
                Logger.log(this.activity.logTag, "tree this is json:" + res);
                if (!dataJson.isNull("code")) {
                    errorCode = dataJson.getInt("code");
                } else {
                    // A missing or null code becomes -1 and is treated as success.
                    errorCode = -1;
                }
            } catch (JSONException e) {
                // Unparseable JSON is mapped to 40000 so it takes the same error branch as a
                // server error code.
                errorCode = 40000;
                e.printStackTrace();
                dataJson = null;
            }
            if (errorCode >= 40000) {
                this.activity.errorView.setState(3);
                this.activity.contentLayout.setVisibility(View.VISIBLE);
                return;
            }
            try {
                this.activity.articleData = this.activity.parseArticle(dataJson);
            } catch (JSONException e2) {
                e2.printStackTrace();
                // When parsing throws, articleData is not reassigned and keeps its previous value.
                // The null check below then decides on that old value.
                this.activity.errorView.setState(4);
            }
            if (this.activity.articleData != null) {
                NewsDao.getInstance(this.activity.context).saveKeyValue(this.activity.newsInfo.id, dataJson.toString());
                this.activity.showArticle();
                return;
            }
            return;
        }
    }
}
