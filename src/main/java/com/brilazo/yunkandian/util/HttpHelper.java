/*
 * Wraps one shared AsyncHttpClient for the app's POST and GET calls and logs each URL before
 * sending. Every POST first installs a new PersistentCookieStore for the given context, so cookies
 * are kept in persistent storage. GETs do not reset the store; they use whichever store the last
 * POST set. Requests given a tag can later be cancelled together through cancelRequests.
 */
package com.brilazo.yunkandian.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.brilazo.yunkandian.ctrl.Logger;

public class HttpHelper {
    /**
     * Shared by all calls, so its cookie store and tag registry are common to the whole app.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();


    public static void post(Context context, String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        if(params != null) {
            String logTag ="TAG";
            // The logged URL with query string is for the log only; the parameters are still sent
            // as the POST body.
            String requestUrl = url + "?" + params.toString();
            Logger.log(logTag,"tree this is requset url:"+requestUrl);
        }
        setCookieStore(client,context);
        client.post(context, url, params, responseHandler);
    }

    /**
     * Behaves the same as postWithTag; a null tag sends an untagged request.
     */
    public static void post(Context context, String url, RequestParams params, ResponseHandlerInterface responseHandler,Object tag) {
        postWithTag(context, url, params, responseHandler, tag);
    }

    public static void postWithTag(Context context, String url, RequestParams params, ResponseHandlerInterface responseHandler,Object tag) {
        if(params != null) {
            String logTag ="TAG";
            String requestUrl = url + "?" + params.toString();
            Logger.log(logTag,"tree this is requset url:"+requestUrl);
        }
        setCookieStore(client,context);
        if (tag == null) {
            client.post(context, url, params, responseHandler);
        }
        else {
            client.post(context, url, params, responseHandler).setTag(tag);
        }
    }

    protected static void setCookieStore(AsyncHttpClient httpClient,Context context){
        httpClient.setCookieStore(new PersistentCookieStore(context));
    }

    /**
     * Cancels every request carrying this tag; the true flag also interrupts requests that are
     * already running.
     */
    public static void cancelRequests(Object tag) {
        client.cancelRequestsByTAG(tag,true);
    }

    public static void get(String url, ResponseHandlerInterface responseHandler) {
        String logTag ="Tag";
        Logger.log(logTag,"tree this is url:"+url);
        client.get(url, responseHandler);
    }

    /**
     * The tag is typed as String here, unlike the Object tag of postWithTag.
     */
    public static void getWithTag(String url, ResponseHandlerInterface responseHandler, String tag) {
        String logTag ="Tag";
        Logger.log(logTag,"tree this is url:"+url);
        if (tag != null) {
            client.get(url, responseHandler).setTag(tag);
        }
        else {
            client.get(url, responseHandler);
        }
    }

}
