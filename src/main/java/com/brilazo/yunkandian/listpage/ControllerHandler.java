/*
 * Runs the list's UI steps as handler messages, so that work requested from HTTP callbacks and
 * executor threads reaches the adapter, error view and refresh layout on the handler's thread.
 * ListController.handleResult, the response handlers, PullRefreshHandler and the trigger methods
 * post codes here. Message 69 applies a page of items, and 70 ends a refresh and sets the
 * error-view state carried in arg1. Message 71 sets the footer state from arg1, and 81 and 83 call
 * back into the listener. Messages 69, 70 and 71 each clear the controller's loading flag, which
 * fetch set.
 */
package com.brilazo.yunkandian.listpage;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.brilazo.yunkandian.activity.LoginActivity;
import com.brilazo.yunkandian.adpater.IncomeDetailAdapter;
import com.brilazo.yunkandian.adpater.SubScribeNewsAdapter;
import com.brilazo.yunkandian.user.AccountStore;

import java.util.ArrayList;

class ControllerHandler extends Handler {
    final ListController owner;

    ControllerHandler(ListController listController) {
        // super() binds this handler to the Looper of the thread that builds the ListController,
        // so that thread must have one.
        super();
        owner = listController;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 84:
                owner.adapter.removeFooter();
                break;
            case 83:
                owner.listener.onLoadMore();
                break;
            case 72:
                // Posted two seconds after a pull starts. It acts only while the layout is still
                // refreshing.
                if (owner.refreshLayout != null && owner.refreshLayout.isRefreshing()) {
                    owner.refreshLayout.refreshComplete(false);
                }
                break;
            case 81:
                owner.listener.onRefresh();
                break;
            case 80:
                // On login expiry, the stored account is cleared and a re-login broadcast is sent
                // before the toast and the login screen.
                AccountStore.logout(owner.activity);
                AccountStore.sendReLoginBroadcast(owner.activity);
                Toast.makeText(owner.activity, "请重新登录", Toast.LENGTH_SHORT).show();
                LoginActivity.start(owner.activity);
                break;
            case 69:
                // arg1 is 1 for a refresh page and 69 for a page to append, as set by
                // handleResult; the list is the one it posted.
                ArrayList arrayList = (ArrayList) msg.obj;
                if (msg.arg1 == 1) {  //第一页
                    if (owner.refreshLayout != null) {
                        owner.refreshLayout.refreshComplete(true);
                    }
                    // While a pull-to-refresh is running, the items are held back one second after
                    // refreshComplete and then applied by message 73.
                    if (owner.refreshLayout != null && owner.refreshing) {
                        owner.handler.sendMessageDelayed(Message.obtain(owner.handler, 73, arrayList), 1000);
                    } else {
                        owner.errorView.setState(10);
                        owner.adapter.clearData();
                        owner.adapter.setData(arrayList);
                        // hasMore is read when this message runs, so setHasMore must happen before
                        // then or the footer follows the previous page's value.
                        if (!owner.hasMore) {
                            owner.adapter.setFooterState(10);
                        }
                    }
                    // An empty first page for SubScribeNewsAdapter forces footer state 10 and hasMore
                    // false, whatever the server said.
                    if (owner.adapter instanceof SubScribeNewsAdapter && arrayList.isEmpty()) {
                        owner.adapter.setFooterState(10);
                        owner.setHasMore(false);

                    }
                } else {
                    owner.errorView.setState(10);
                    owner.adapter.addData(arrayList);
                    // At the end of the data, IncomeDetailAdapter gets the silent setter with 14, and
                    // other adapters get 10.
                    if (owner.adapter instanceof IncomeDetailAdapter) {
                        if (!owner.hasMore) {
                            owner.adapter.setFooterStateSilently(14);
                        }
                    } else {
                        if (!owner.hasMore) {
                            owner.adapter.setFooterState(10);
                        }
                    }
                }
                // Cleared for first and later pages alike, so ScrollListener may request the next
                // page.
                owner.loading = false;
                break;
            case 73:
                // Delayed copy of the immediate first-page branch of 69; it leaves loading alone
                // because 69 already cleared it.
                arrayList = (ArrayList) msg.obj;
                owner.errorView.setState(10);
                owner.adapter.clearData();
                owner.adapter.setData(arrayList);
                if (!owner.hasMore) {
                    owner.adapter.setFooterState(10);
                }
                break;
            case 70:  //停止刷新，判断参数
                // arg1 is the state to show: 4 after a failed or null fetch, or the
                // adapter-specific empty state chosen in handleResult, for example 11 when a
                // NewsMultiTypeAdapter footer reports 12.
                int an = msg.arg1;
                owner.errorView.setState(an);
                if (owner.refreshLayout != null) {
                    owner.refreshLayout.refreshComplete(false);
                    owner.refreshing = false;
                }
                owner.loading = false;
                break;
            case 71:
                // handleResult and both response handlers send 4 here when a load-more page fails
                // or comes back empty or null.
                int alpha = msg.arg1;
                owner.adapter.setFooterState(alpha);
                owner.loading = false;
                break;
        }
    }
}
