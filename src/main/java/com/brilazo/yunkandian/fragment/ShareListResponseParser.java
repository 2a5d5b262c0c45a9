/*
 * Runnable that turns a successful list response into data. It decodes the body and passes the
 * JSON to the fragment's parseResponse. For type 1 refreshes only, it also stores the response's
 * Last-Modified time under the page-one key. That stored time is what ShareListCacheLoader later
 * compares with the server to judge whether the cache is stale.
 */
package com.brilazo.yunkandian.fragment;

import cz.msebera.android.httpclient.Header;

import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.db.NewsDao;
import com.brilazo.yunkandian.util.CommonUtils;

import java.util.Date;

/**
 * 解析处理刷新请求
 */
class ShareListResponseParser implements Runnable {

    final ShareListFreagment fragment;

    byte[] body;
    Header[] headers;
    boolean refresh = false;
    private int page;

    public ShareListResponseParser(ShareListFreagment fragment, Header[] headers, byte[] body,
            boolean refresh, int page) {
        this.fragment = fragment;
        this.refresh = false;
        this.body = body;
        this.headers = headers;
        this.refresh = refresh;
        this.page = page;
    }

    @Override
    public void run() {
        // An empty body skips both parsing and the timestamp update.
        if (body != null && body.length > 0) {
            String json = CommonUtils.bytesToString(body);
            Logger.debug(fragment.tag, "tree this is json:" + json);
            fragment.parseResponse(json, refresh, page);
            if (fragment.type == 1 && refresh) {
                for (Header h : headers) {
                    // The header name is matched case-sensitively, and only the first
                    // Last-Modified header is used.
                    if (h.getName().equals("Last-Modified")) {
                        Logger.debug(fragment.tag, "tree this is name:" + h.getName() + " value:"
                                + h.getValue());
                        // Date.parse turns the HTTP date text into milliseconds since the epoch,
                        // the unit stored in NewsDao.
                        long time = Date.parse(h.getValue());
                        String key = fragment.getRequestUrl() + "?page=1&order=new";
                        NewsDao.getInstance(fragment.context).saveLastTime(key, time);
                        Logger.debug(fragment.tag, "tree this is time:" + time + " date:" + CommonUtils.formatDate(time,false));
                        break;
                    }
                }
            }
        }
    }
}
