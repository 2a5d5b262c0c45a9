/*
 * Applies list-loading results to a ListPresenter's views on the looper of the thread that built
 * the presenter. ListPresenter.sendResult and ListResponseHandler post messages whose what selects
 * the case and whose arg1 carries either a refresh flag or a state number for the ErrorView or the
 * footer. The handler writes the presenter's adapter, error view and refresh layout, along with
 * its loading and deferred flags, directly. Successful content sets state 10, and failure states
 * are passed through from arg1 unchanged.
 */
package com.brilazo.yunkandian.util;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.brilazo.yunkandian.user.AccountStore;

import java.util.ArrayList;

class ListHandler extends Handler {
    static final int MSG_DATA_LIST_REFRESH_RESPONSE = 0x45;
    static final int MSG_DATA_LIST_REFRESH_FAILED = 0x46;
    static final int MSG_DATA_LIST_FAILED = 0x47;
    static final int MSG_DATA_LIST_REFRESH_COMPLETE = 0x48;
    static final int MSG_DATA_LIST_LOAD_COMPLETE = 0x49;
    static final int MSG_USER_LOGOUT = 0x50;
    final ListPresenter presenter;

    ListHandler(ListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_DATA_LIST_REFRESH_RESPONSE:
                ArrayList list = (ArrayList) msg.obj;
                // arg1 equal to 1 marks a pull-to-refresh result, where the list replaces the
                // adapter's data. Any other arg1 appends a page; sendResult passes 0x45 for that
                // case.
                if (msg.arg1 == 1) {
                    if (presenter.refreshLayout != null) {
                        presenter.refreshLayout.refreshComplete(true);
                    }
                    // With a refresh layout and deferred set, the data is replaced one second
                    // later through MSG_DATA_LIST_LOAD_COMPLETE, after the refresh is completed.
                    if (presenter.refreshLayout != null && presenter.deferred) {
                        presenter.handler.sendMessageDelayed(Message.obtain(presenter.handler, MSG_DATA_LIST_LOAD_COMPLETE, list), 1000);
                    }
                    else {
                        presenter.errorView.setState(10);
                        presenter.adapter.clearData();
                        presenter.adapter.setData(list);
                        // When no more pages exist, the footer is set to state 10.
                        if(!presenter.hasMore){
                            presenter.adapter.setFooterState(10);
                        }
                    }
                }else {
                    presenter.errorView.setState(10);
                    presenter.adapter.addData(list);
                    if(!presenter.hasMore){
                        presenter.adapter.setFooterState(10);
                    }
                }
                // Cleared here so that the scroll listener can request the next page.
                presenter.loading = false;
                break;
            case MSG_DATA_LIST_LOAD_COMPLETE:
                ArrayList data = (ArrayList) msg.obj;
                presenter.errorView.setState(10);
                presenter.adapter.clearData();
                presenter.adapter.setData(data);
                if(!presenter.hasMore){
                    presenter.adapter.setFooterState(10);
                }
                break;

            case MSG_DATA_LIST_REFRESH_COMPLETE:
                // Ends a refresh that is still running as unsuccessful.
                if (presenter.refreshLayout != null && presenter.refreshLayout.isRefreshing()) {
                    presenter.refreshLayout.refreshComplete(false);
                }
                break;
            case MSG_DATA_LIST_REFRESH_FAILED:
                int errState = msg.arg1;
                presenter.errorView.setState(errState);
                // A failed refresh also clears deferred, so the next successful refresh is applied
                // at once.
                if (presenter.refreshLayout != null) {
                    presenter.refreshLayout.refreshComplete(false);
                    presenter.deferred = false;
                }
                break;
            case MSG_DATA_LIST_FAILED:
                int errorState = msg.arg1;
                presenter.adapter.setFooterState(errorState);
                presenter.loading = false;
                break;
            case MSG_USER_LOGOUT:
                // Uses the presenter's activity to clear the session and broadcast a re-login
                // request, then shows a toast saying "please log in again".
                AccountStore.logout(presenter.activity);
                AccountStore.sendReLoginBroadcast(presenter.activity);
                Toast.makeText(presenter.activity, "请重新登录", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
