/*
 * Drives a paged RecyclerView list and owns the loading, hasMore and deferred flags, which
 * ListHandler, LoadMoreScrollListener, ListResponseHandler and the click listeners read and write.
 * loadData checks the network and posts the request through HttpHelper. ListResponseHandler then
 * hands the body through DataDispatchTask to notifyLoaded, which passes it to the ActionCallback.
 * sendResult and setHasMore are the public entry points that feed parsed results back; sendResult
 * turns a list into ListHandler messages that update the adapter, the footer and the ErrorView.
 */
package com.brilazo.yunkandian.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.brilazo.yunkandian.adpater.BaseListAdapter;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.member.ActionCallback;
import com.brilazo.yunkandian.view.ErrorView;

import in.srain.cube.views.ptr.PtrWatcherFragmeLayout;

import java.util.List;

@Deprecated
public class ListPresenter {
    BaseListAdapter adapter;
    ErrorView errorView;
    private RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    /**
     * Created in the field initializer, so it binds to the looper of the thread that constructs
     * the presenter.
     */
    Handler handler = new ListHandler(this);
    ActionCallback callback;
    PtrWatcherFragmeLayout refreshLayout;

    Activity activity;

    boolean loading;
    boolean hasMore;
    boolean deferred;

    /**
     * The adapter footer uses this listener, which calls the callback's onFinish.
     */
    View.OnClickListener footerClickListener = new RefreshClickListener(this);

    public ListPresenter(Activity activity,RecyclerView recyclerView,LinearLayoutManager layoutManager,
                  BaseListAdapter adapter,ErrorView errorView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        this.layoutManager = layoutManager;
        this.errorView = errorView;

        // The error view starts in state 5, the same state loadData sets while an empty list is
        // loading.
        bindListeners();
        errorView.setState(5);
    }

    private void bindListeners() {
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
        adapter.setFooterClickListener(footerClickListener);
        errorView.setRetryOnClik(new RetryClickListener(this));
    }

    /**
     * Drops queued refresh, failure and logout messages so they are not applied to the views
     * later.
     */
    public void cancelMessages() {
        handler.removeMessages(ListHandler.MSG_DATA_LIST_REFRESH_RESPONSE);
        handler.removeMessages(1);
        handler.removeMessages(ListHandler.MSG_DATA_LIST_FAILED);
        handler.removeMessages(ListHandler.MSG_DATA_LIST_REFRESH_FAILED);
        handler.removeMessages(ListHandler.MSG_USER_LOGOUT);
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    /**
     * loading is set first so the scroll listener does not start a second page request while this
     * one runs. Without a network, state 1 goes to the error view for a refresh or to the footer
     * for a page; loading is then cleared and nothing is sent.
     */
    public void loadData(String url, RequestParams params, boolean isRefresh) {
        loading = true;
        if (!ServerApi.isNetworkAvailable(activity)) {
            if (isRefresh) {
                errorView.setState(1);
            }
            else {
                adapter.setFooterState(1);
            }
            loading = false;
            return;
        }
        // An empty adapter shows state 5. Otherwise the error view is set to state 10, the same
        // state the handler sets when content arrives.
        if(adapter.isEmpty()){
            errorView.setState(5);
        }else {
            errorView.setState(10);
        }
        HttpHelper.post(activity, url, params, new ListResponseHandler(this, isRefresh, url));
    }

    public void notifyLoaded(String content, boolean isRefresh){
        if (callback != null) {
            callback.onResult(content,isRefresh);
        }
    }

    /**
     * A null list gives state 4. An empty list gives state 3 for a refresh and state 4 for a page.
     * A non-empty list is sent as a response with arg1 1 for a refresh and 0x45 otherwise, and
     * ListHandler treats 0x45 as an append.
     */
    public void sendResult(List list, boolean isRefresh) {
        if (list != null) {
            if (list.isEmpty()) {
                if (isRefresh) {
                    handler.sendMessage(handler.obtainMessage(ListHandler.MSG_DATA_LIST_REFRESH_FAILED, 3,-1));
                }
                else {
                    handler.sendMessage(handler.obtainMessage(ListHandler.MSG_DATA_LIST_FAILED, 4,-1));
                }
            }
            else {
                handler.sendMessage(Message.obtain(handler, ListHandler.MSG_DATA_LIST_REFRESH_RESPONSE, isRefresh ? 1 : ListHandler.MSG_DATA_LIST_REFRESH_RESPONSE, -1, list));
            }
        }else {
            if (isRefresh) {
                handler.sendMessage(handler.obtainMessage(ListHandler.MSG_DATA_LIST_REFRESH_FAILED,4,-1));
            }
            else {
                handler.sendMessage(handler.obtainMessage(ListHandler.MSG_DATA_LIST_FAILED,4,-1));
            }
        }
    }

    /**
     * ListHandler reads this to set the end-of-list footer, and the scroll listener reads it to
     * stop further page requests.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
