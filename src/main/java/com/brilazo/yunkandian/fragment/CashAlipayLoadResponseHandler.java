/*
 * Handles the reply to the Alipay fragment's status load. A non-empty body is decoded to text and
 * passed to parseLoadResult, while a failed request puts errorView into state 4.
 */
package com.brilazo.yunkandian.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilazo.yunkandian.util.CommonUtils;

import cz.msebera.android.httpclient.Header;

class CashAlipayLoadResponseHandler extends AsyncHttpResponseHandler {
    final GetCashAlipayOptionFragment fragment;

    CashAlipayLoadResponseHandler(GetCashAlipayOptionFragment getCashAlipayOptionFragment) {
        this.fragment = getCashAlipayOptionFragment;
    }

    @Override
    public void onSuccess(int i, Header[] headerArr, byte[] bytes) {
        // A null or empty body on success is ignored and errorView is left as it is.
        if (bytes != null && bytes.length > 0) {
            this.fragment.parseLoadResult(CommonUtils.bytesToString(bytes));
        }
    }

    @Override
    public void onFailure(int i, Header[] headerArr, byte[] bytes, Throwable throwable) {
        this.fragment.errorView.setState(4);
    }
}
