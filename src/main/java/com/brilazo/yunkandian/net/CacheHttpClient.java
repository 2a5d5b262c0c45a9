/*
 * Runs one blocking OkHttp GET per fetch and hands the caller the body's stream; the body is kept
 * in a field so close() can release it after the caller has read it.
 */
package com.brilazo.yunkandian.net;

import android.net.Uri;

import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

/**
 * Blocking GETs over OkHttp with a CachePolicy; close() releases the fetched body.
 */
public class CacheHttpClient {
    private final OkHttpClient client;
    /**
     * Holds only the latest fetch's body; fetch overwrites it, so call close before fetching
     * again.
     */
    private ResponseBody body;

    public CacheHttpClient(OkHttpClient client) {
        this.client = client;
    }

    public HttpResponse fetch(Uri uri, int cachePolicy) throws IOException {
        Request.Builder builder = new Request.Builder().url(uri.toString());
        if (cachePolicy == CachePolicy.NO_CACHE.ordinal()) {
            builder.cacheControl(CacheControl.FORCE_NETWORK);
        }
        Response response = client.newCall(builder.build()).execute();
        body = response.body();
        if (!response.isSuccessful()) {
            body.close();
            // On a non-2xx status, the body is closed at once and the caller gets a null stream.
            return new HttpResponse(null, 0L);
        }
        return new HttpResponse(body.byteStream(), body.contentLength());
    }

    public void close() throws IOException {
        if (body != null) {
            body.close();
        }
    }
}
