/*
 * Callback for the network list request. A failure clears loading and reports the error on the
 * page for a refresh, or in the footer for a next page. A success hands headers and body to a
 * ShareListResponseParser, which is submitted to TaskExecutor.
 */
package com.brilazo.yunkandian.fragment;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.ctrl.TaskExecutor;
import com.brilazo.yunkandian.util.CommonUtils;

import cz.msebera.android.httpclient.Header;

/**
 * 刷新完成回调handler。
 */
class ShareListResponseHandler extends AsyncHttpResponseHandler {

    final ShareListFreagment fragment;
    final boolean refresh;
    final int page;

    ShareListResponseHandler(ShareListFreagment fragment, boolean refresh, int page) {
        this.fragment = fragment;
        this.refresh = refresh;
        this.page = page;
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        // Only the failure path clears loading here.
        this.fragment.loading = false;
        Log.e(fragment.tag, "tree onFailure");
        if (refresh) {
            fragment.setPageIndex(1);
        } else {
            fragment.adapter.setFooterState(4);
        }
        if (bytes != null && bytes.length > 0) {
            String msg = CommonUtils.bytesToString(bytes);
            Logger.debug(fragment.tag, "tree this error msg:" + msg);
        }
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        // The parser is also stored in fragment.refreshRunnable, replacing any earlier one.
        fragment.refreshRunnable = new ShareListResponseParser(fragment, headers, bytes, refresh,
                page);
        TaskExecutor.getInstance().submit(fragment.refreshRunnable);
    }

}
