/*
 * Runs on TaskExecutor after a successful list request: it may store the response's Last-Modified
 * time, then passes the body to the listener through forwardResult. key holds the response body
 * and cacheable holds the request's refresh flag, which reaches onFetchResult as its refresh
 * argument. Only ParamsResponseHandler supplies params, so GET responses skip the time store.
 */
package com.brilazo.yunkandian.listpage;

import com.loopj.android.http.RequestParams;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.db.NewsDao;
import com.brilazo.yunkandian.util.CommonUtils;

import cz.msebera.android.httpclient.Header;

import java.util.Date;

class ResponseRunnable implements Runnable {
    final ListController owner;
    String key;
    boolean cacheable;
    Object extra;
    Header[] headers;
    String url;
    RequestParams params;

    public ResponseRunnable(ListController listController, String str, boolean z, Object obj, Header[]
            headerArr, String str2, RequestParams requestParams) {
        super();
        owner = listController;
        key = str;
        cacheable = z;
        extra = obj;
        headers = headerArr;
        url = str2;
        params = requestParams;
    }

    @Override
    public void run() {
        if (cacheable && params != null) {//保存缓存的时间,只保存第一页的数据
            // The store key is the URL, a question mark and the params' string form, so identical
            // params map to the same entry.
            String str = url + "?" + params.toString();
            Logger.debug(owner.listener.getCacheKey(), "tree  key:" + str);
            for (Header header : headers) {
                if (header.getName().equalsIgnoreCase("Last-Modified")) {
                    // Date.parse turns the HTTP date into milliseconds; the loop stops at the
                    // first Last-Modified header.
                    long time = Date.parse(header.getValue());
                    NewsDao.getInstance(owner.activity).saveLastTime(str, time);
                    Logger.debug(owner.listener.getCacheKey(), "tree this is time:" + time + " date:" + CommonUtils.formatTime(time, false));
                    break;
                }
            }
        }
        owner.forwardResult(key, cacheable, extra);
    }
}
