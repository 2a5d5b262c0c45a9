/*
 * Callbacks a screen supplies to ListController for refreshing, paging, retries and fetched data,
 * plus its cache key.
 */
package com.brilazo.yunkandian.listpage;

public interface PageListener {
    void onRefresh();

    void onData(Object o);

    void onFetchResult(String response, boolean refresh, Object extra);

    void onPullRefresh();

    void onLoadMore();

    void onRetry();

    String getCacheKey();
}
