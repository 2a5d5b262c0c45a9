/*
 * Drives a paged RecyclerView list: it starts GET or POST fetches, maps result lists to handler
 * messages, and reacts to scrolling, pull-to-refresh and clicks. A PageListener supplied by the
 * screen provides the cache key and the refresh, load-more and retry actions. The helper classes
 * in this package read and write the package-private fields here. Fetch sets loading, and a
 * response handler passes the body through ResponseRunnable to listener.onFetchResult.
 * handleResult turns a result list into messages that ControllerHandler applies to the adapter and
 * error view.
 */
package com.brilazo.yunkandian.listpage;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.adpater.BaseListAdapter;
import com.brilazo.yunkandian.adpater.CommentActionAdapter;
import com.brilazo.yunkandian.adpater.IncomeDetailAdapter;
import com.brilazo.yunkandian.adpater.NewsCommentAdapter;
import com.brilazo.yunkandian.adpater.NewsListAdapter;
import com.brilazo.yunkandian.adpater.NewsMultiTypeAdapter;
import com.brilazo.yunkandian.adpater.SubScribeAdapter;
import com.brilazo.yunkandian.adpater.SubScribeNewsAdapter;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.ctrl.TaskExecutor;
import com.brilazo.yunkandian.util.HttpHelper;
import com.brilazo.yunkandian.view.BottomDividerBuilder;
import com.brilazo.yunkandian.view.ErrorView;

import in.srain.cube.views.ptr.PtrWatcherFragmeLayout;

import java.util.List;

public class ListController {
    /**
     * Its concrete type selects the empty-state codes in handleResult and the footer handling in
     * ControllerHandler.
     */
    BaseListAdapter adapter;
    /**
     * Built in a field initializer, so the controller must be constructed on a thread that has a
     * Looper.
     */
    Handler handler = new ControllerHandler(this);
    PageListener listener;
    private int page = 1;
    View.OnClickListener clickListener = new RefreshClickListener(this);
    Activity activity;
    Fragment fragment;
    PtrWatcherFragmeLayout refreshLayout;
    RecyclerView recyclerView;
    ErrorView errorView;
    LinearLayoutManager layoutManager;
    /**
     * Changed through setHasMore. It gates automatic load-more in ScrollListener and the
     * end-of-list footer in ControllerHandler.
     */
    boolean hasMore;
    /**
     * True from the start of a fetch until a 69, 70 or 71 message, a failure callback or the
     * offline path clears it. ScrollListener and RetryClickListener start no new load while it is
     * set.
     */
    boolean loading;
    /**
     * Set when a pull reaches the listener. While it is set, a first page is applied after a
     * one-second delay.
     */
    boolean refreshing;
    /**
     * When true, an empty cached result no longer triggers a network refresh and gets the normal
     * empty-state handling instead.
     */
    private boolean pagingDisabled;
    /**
     * Records whether the last cache-backed result had items; it is reset when a cached result is
     * empty or null and a refresh is queued.
     */
    private boolean cacheLoaded;

    public ListController(Activity activity, RecyclerView recyclerView, LinearLayoutManager layoutManager,
                          BaseListAdapter adapter, ErrorView errorView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        this.layoutManager = layoutManager;
        this.errorView = errorView;

        bindListeners();
        // The error view starts in state 5, the same state fetch shows while an empty list loads.
        errorView.setState(5);
    }

    private void bindListeners() {
        recyclerView.addOnScrollListener(new ScrollListener(this));
        adapter.setFooterClickListener(clickListener);
        errorView.setRetryOnClik(new RetryClickListener(this));
    }

    /**
     * Reads listener.getCacheKey, so setListener must come before setRefreshLayout or this throws
     * a NullPointerException. The same key becomes the layout's last-update key, which
     * PullRefreshHandler's one-minute check reads.
     */
    private void configureRefresh() {
        refreshLayout.setLastUpdateTimeRelatekey(listener.getCacheKey());
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(new PullRefreshHandler(this));
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setKeepHeaderWhenRefresh(true);
    }

    public void addDivider() {
        recyclerView.addItemDecoration(
                new BottomDividerBuilder(activity).setColor(activity.getResources().getColor(R.color.gray_70)).setOffsets(
                        activity.getResources().getDimensionPixelSize(R.dimen.x36),activity.getResources().getDimensionPixelSize(R
                                .dimen.x36)).setSize(activity.getResources().getDimensionPixelSize(R.dimen.y1)).build());
    }

    /**
     * Only stored and returned by getPage; nothing in this class advances it.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setListener(PageListener listener) {
        this.listener = listener;
    }

    public void setRefreshLayout(PtrWatcherFragmeLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        if (this.refreshLayout != null) {
            configureRefresh();
        }
    }

    /**
     * Wraps the object in a DataRunnable and submits it to TaskExecutor, which then calls
     * listener.onData.
     */
    public void dispatchData(Object object) {
        TaskExecutor.getInstance().submit(new DataRunnable(this, object));
    }

    /**
     * POST variant of fetch. Its params travel on to ResponseRunnable so that a refresh response
     * can record its Last-Modified time. Unlike fetch, it sets loading after autoRefresh.
     */
    public void fetchWithParams(String url, RequestParams params, boolean refresh, Object extra) {
        if (refresh && refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
        loading = true;
        // Offline, nothing is sent: a refresh shows error state 1, a load-more shows footer state
        // 1, and loading is cleared at once.
        if (!ServerApi.isNetworkAvailable(activity)) {
            if (refresh) {
                errorView.setState(1);
            } else {
                adapter.setFooterState(1);
            }
            loading = false;
        } else {
            // An empty list shows error state 5 during the request and a non-empty one state 10.
            // PullRefreshHandler allows a pull only in state 10.
            if (adapter.isEmpty()) {
                errorView.setState(5);
            } else {
                errorView.setState(10);
            }
            // The cache key is also the request tag, which cancelRequests uses to cancel the
            // request.
            HttpHelper.postWithTag(activity, url, params,new ParamsResponseHandler(this, refresh, extra, url, params), listener.getCacheKey());
        }
    }

    /**
     * GET variant that passes no params, so ResponseRunnable stores no Last-Modified time for
     * these responses.
     */
    public void fetch(String url, boolean refresh, Object extra) {
        loading = true;
        if (refresh && refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
        if (!ServerApi.isNetworkAvailable(activity)) {
            if (refresh) {
                errorView.setState(1);
            } else {
                adapter.setFooterState(1);
            }
            loading = false;
        } else {
            if (adapter.isEmpty()) {
                errorView.setState(5);
            } else {
                errorView.setState(10);
            }
            HttpHelper.getWithTag(url, new ResponseHandler(this, refresh, extra, url), listener.getCacheKey());
        }
    }

    /**
     * cacheHint marks a result read from cache. An empty or null cached result queues message 81,
     * which calls onRefresh, instead of showing an empty state. The adapter is queried here, but
     * all view changes go through handler messages.
     */
    public void handleResult(List list, boolean refresh, boolean cacheHint) {
        if (list != null) {
            if (list.isEmpty()) {
                // Removing a queued 81 before posting leaves at most one pending refresh from
                // repeated empty cache hits.
                if (cacheHint && !pagingDisabled) {
                    cacheLoaded = false;
                    handler.removeMessages(81);
                    handler.sendEmptyMessage(81);
                } else {
                    // For an empty network result on a refresh, each adapter type picks the
                    // error-view state sent in arg1 of message 70.
                    if (refresh) {
                        if (adapter instanceof CommentActionAdapter) {
                            handler.sendMessage(handler.obtainMessage(70, 16, -1));
                        } else if (adapter instanceof NewsCommentAdapter) {
                            // A refreshFooter result of 1 selects state 17, and anything else
                            // selects 18.
                            boolean isfirst = ((NewsCommentAdapter) adapter).refreshFooter() == 1;
                            handler.sendMessage(
                                    handler.obtainMessage(70, isfirst ? 17 :
                                            18, -1));
                        } else if (adapter instanceof NewsMultiTypeAdapter) {
                            // Example: a footer state of 12 sends 70 with arg1 11, and an unlisted
                            // value such as 0 sends 3.
                            int state = ((NewsMultiTypeAdapter) adapter).refreshFooter();
                            switch (state) {
                                case 4:
                                    handler.sendMessage(handler.obtainMessage(70, 7, -1));
                                    break;
                                case 9:
                                    handler.sendMessage(handler.obtainMessage(70, 7, -1));
                                    break;
                                case 12:
                                    handler.sendMessage(handler.obtainMessage(70, 11, -1));
                                    break;
                                case 13:
                                    handler.sendMessage(handler.obtainMessage(70, 21, -1));
                                    break;
                                case 16:
                                    handler.sendMessage(handler.obtainMessage(70, 20, -1));
                                    break;
                                default:
                                    handler.sendMessage(handler.obtainMessage(70, 3, -1));
                                    break;
                            }

                        } else if (adapter instanceof SubScribeAdapter) {
                            // A refreshFooter result of 14 sends 7. Otherwise isAllList picks 24
                            // when true and 7 when false.
                            boolean isfirstBuy = ((SubScribeAdapter) adapter).refreshFooter() == 14;
                            if (isfirstBuy) {
                                handler.sendMessage(handler.obtainMessage(70, 7, -1));
                            } else {
                                boolean isAll = ((SubScribeAdapter) adapter).isAllList();
                                handler.sendMessage(
                                        handler.obtainMessage(70, isAll ? 24 :
                                                7, -1));
                            }

                        } else if (adapter instanceof NewsListAdapter) {
                            handler.sendMessage(handler.obtainMessage(70, 20, -1));
                        } else if (adapter instanceof IncomeDetailAdapter) {
                            handler.sendMessage(handler.obtainMessage(70, 14, -1));
                        } else if (adapter instanceof SubScribeNewsAdapter) {
                            //关注页的空显示放在SubScribeAdapter2里
                            handler.sendMessage(Message.obtain(handler, 69, 1, -1, list));
                        } else {
                            handler.sendMessage(handler.obtainMessage(70, 3, -1));
                        }
                    } else {
                        // An empty load-more page gets footer state 4, the same code a failed
                        // load-more shows.
                        handler.sendMessage(handler.obtainMessage(71, 4, -1));
                    }
                }
            } else {
                if (cacheHint) {
                    cacheLoaded = true;
                }
                // Example: a second page of 20 items with refresh false is posted with arg1 69 and
                // appended with addData.
                handler.sendMessage(Message.obtain(handler, 69, refresh ? 1 : 69, -1, list));
            }
        } else {
            // A null cached result queues a refresh even when pagingDisabled is set. A null
            // network result sends state 4 to the error view on a refresh, or to the footer
            // otherwise.
            if (cacheHint) {
                cacheLoaded = false;
                handler.removeMessages(81);
                handler.sendEmptyMessage(81);
            } else if (refresh) {
                handler.sendMessage(handler.obtainMessage(70, 4, -1));
            } else {
                handler.sendMessage(handler.obtainMessage(71, 4, -1));
            }
        }
    }

    public void setPagingDisabled(boolean pagingDisabled) {
        this.pagingDisabled = pagingDisabled;
    }

    public int getPage() {
        return page;
    }

    /**
     * ResponseRunnable calls this; with no listener set, the response is dropped.
     */
    public void forwardResult(String response, boolean refresh, Object obj) {
        if (listener != null) {
            listener.onFetchResult(response, refresh, obj);
        }
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isLoading() {
        return loading;
    }

    public void notifyLoginExpired() {
        handler.sendEmptyMessage(80);
    }

    public boolean isCacheLoaded() {
        return cacheLoaded;
    }

    public void clearCacheLoaded() {
        cacheLoaded = false;
    }

    public void notifyAdapterChanged() {
        handler.sendEmptyMessage(84);
    }

    /**
     * Removing a queued 81 first keeps at most one pending onRefresh; triggerLoadMore does the
     * same for 83.
     */
    public void triggerRefresh() {
        handler.removeMessages(81);
        handler.sendEmptyMessage(81);
    }

    public void triggerLoadMore() {
        handler.removeMessages(83);
        handler.sendEmptyMessage(83);
    }

    /**
     * Drops queued 1, 69, 70, 71, 80 and 81 messages and cancels HTTP requests tagged with the
     * cache key. Queued 72, 73, 83 and 84 messages still run.
     */
    public void cancelRequests() {
        handler.removeMessages(1);
        handler.removeMessages(71);
        handler.removeMessages(70);
        handler.removeMessages(69);
        handler.removeMessages(80);
        handler.removeMessages(81);
        if (listener != null) {
            HttpHelper.cancelRequests(listener.getCacheKey());
        }
    }

}
