/*
 * Main-thread handler that applies loading results to the share list. Message 256 carries a parsed
 * network page, 257 a refresh failure, 259 a footer state and 262 a cache result from
 * ShareListCacheLoader. Any other code passes a page index in arg1. For 256 and 262, arg1 1
 * appends to the adapter and other values replace its contents. useCache is cleared after network
 * results and set only when cached items are shown. Branches 256, 257 and 259 and the default
 * branch stop the refresh spinner.
 */
package com.brilazo.yunkandian.fragment;

import android.os.Handler;
import android.os.Message;

import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.member.NewsInfo;

import java.util.ArrayList;
import java.util.List;

class ShareListHandler extends Handler {

    final ShareListFreagment fragment;

    ShareListHandler(ShareListFreagment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 256:// 成功
                fragment.useCache = false;
                fragment.refreshLayout.setRefreshing(false);
                // arg2 carries a result count, shown only for type 4 when a listener is attached.
                int rcount = msg.arg2;
                List<NewsInfo> list = (List<NewsInfo>) msg.obj;
                if (msg.arg1 == 1) {// 是刷新多页数据
                    Logger.info(fragment.tag, "tree this is 加载下一页操作");
                    fragment.adapter.appendItems(list);
                    if (fragment.type == 4 && fragment.listener != null) {
                        fragment.showResultCount(rcount);
                    }
                    // When no further page exists, the footer is set to state 10 after the items
                    // are added.
                    if (!fragment.hasNextPage) {
                        fragment.adapter.setFooterState(10);
                    }
                } else {
                    Logger.info(fragment.tag, "tree this is 刷新操作");
                    fragment.setPageIndex(10);
                    // A refresh clears the adapter before setting the new list, so old items are
                    // never mixed with the first page.
                    fragment.adapter.clear();
                    fragment.adapter.setItems(list);
                    if (fragment.type == 4 && fragment.listener != null) {
                        fragment.showResultCount(rcount);
                    }
                    if (!fragment.hasNextPage) {
                        fragment.adapter.setFooterState(10);
                    }
                }
                break;
            case 257:// 刷新失败
                fragment.refreshLayout.setRefreshing(false);
                fragment.setPageIndex(3);
                fragment.useCache = false;
                break;
            case 259:
                fragment.refreshLayout.setRefreshing(false);
                int state = msg.arg1;
                fragment.adapter.setFooterState(state);
                break;
            case 262:// 缓存读取结果
                // Clearing loading here ends the busy period that ShareListCacheLoader started in
                // its constructor.
                fragment.loading = false;
                if (msg.arg1 == 0) {
                    List<NewsInfo> newslist1 = (ArrayList<NewsInfo>) msg.obj;
                    if (newslist1 != null && !newslist1.isEmpty()) {
                        // 获得缓存写入
                        fragment.adapter.clear();
                        fragment.setPageIndex(10);
                        fragment.refreshLayout.setRefreshing(false);
                        fragment.adapter.setItems(newslist1);
                        fragment.useCache = true;
                    } else {
                        // 开始刷新
                        fragment.refreshIfIdle();
                        fragment.useCache = false;
                    }
                } else {
                    // 执行第二页缓存
                    ArrayList<NewsInfo> newslist = (ArrayList<NewsInfo>) msg.obj;
                    if (newslist != null && !newslist.isEmpty()) {
                        fragment.adapter.appendItems(newslist);
                        Logger.debug(fragment.tag, "tree this is 添加数据");
                        fragment.useCache = true;
                    } else {
                        // 加载下一页数据
                        Logger.debug(fragment.tag, "tree this is 没有数据了继续加载");
                        fragment.useCache = false;
                        // An empty cached next page falls back to a network loadMore, so the list
                        // keeps growing once the cache runs out.
                        fragment.loadMore();
                    }
                }
                break;
            default:
                fragment.refreshLayout.setRefreshing(false);
                // The message's arg1 is used directly as the page index.
                fragment.setPageIndex(msg.arg1);
                break;
        }
    }
}
