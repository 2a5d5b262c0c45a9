package com.brilazo.yunkandian.net;

import java.io.InputStream;

/**
 * The body of a fetched response: its stream (null when the server did not answer with success)
 * and its length (-1 when unknown).
 */
public class HttpResponse {
    private final InputStream stream;
    private final long contentLength;

    HttpResponse(InputStream stream, long contentLength) {
        this.stream = stream;
        this.contentLength = contentLength;
    }

    public InputStream getStream() {
        return stream;
    }

    public long getContentLength() {
        return contentLength;
    }
}
