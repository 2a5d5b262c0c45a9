/*
 * Receives the byte response of an HTTP request and passes a non-null, non-empty body to
 * CommonUtils.handleBytes. An empty body is dropped silently, and so is any failure.
 */
package com.brilazo.yunkandian.adpater;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilazo.yunkandian.util.CommonUtils;

import cz.msebera.android.httpclient.Header;

class ByteResponseHandler extends AsyncHttpResponseHandler {
    final CommentActionAdapter adapter;

    ByteResponseHandler(CommentActionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
        if (binaryData != null && binaryData.length > 0) {
            CommonUtils.handleBytes(binaryData);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
    }
}
