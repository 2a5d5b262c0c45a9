/*
 * Turns a successful HTTP response body into text and passes it to the fragment's hot-word parser;
 * null or empty bodies and all failures are ignored.
 */
package com.brilazo.yunkandian.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;

import com.brilazo.yunkandian.util.CommonUtils;

import cz.msebera.android.httpclient.Header;

class SearchResponseHandler extends AsyncHttpResponseHandler {
    final SearchFragment fragment;

    SearchResponseHandler(SearchFragment searchFragment) {
        this.fragment=searchFragment;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        if(bytes!=null&&bytes.length>0){
            String text = CommonUtils.bytesToString(bytes);
            fragment.parseHotWords(text);
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

    }
}
