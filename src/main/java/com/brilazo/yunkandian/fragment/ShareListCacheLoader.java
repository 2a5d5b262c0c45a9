/*
 * Background job that decides whether the news list can be shown from the local cache, posting the
 * result to the fragment's handler as message 262. On refresh it compares the stored time for the
 * page-one key with the server's last-modified time. A newer server time clears the cache and
 * posts no list; otherwise it reads the first cached page. Without refresh it reads the cached
 * page at the adapter's current item count. In arg1, 0 marks a refresh result and 1 a next-page
 * result.
 */
package com.brilazo.yunkandian.fragment;

import android.os.Message;

import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.db.NewsDao;
import com.brilazo.yunkandian.member.NewsInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 缓存数据加载器
 */
class ShareListCacheLoader implements Runnable {

    final ShareListFreagment fragment;
    boolean refresh;
    int page;

    public ShareListCacheLoader(ShareListFreagment fragment, boolean refresh, int page) {
        this.fragment = fragment;
        this.refresh = refresh;
        this.page = page;
        // loading is set as soon as the job is built, before it runs; ShareListHandler clears it
        // when message 262 arrives.
        fragment.loading = true;
    }

    @Override
    public void run() {
        if (refresh) {
            // The key always names page 1, the same key ShareListResponseParser saves
            // Last-Modified under, so the page-one time decides freshness.
            String key = fragment.getRequestUrl() + "?page=1&order=new";
            Logger.debug(fragment.tag, "tree this is key:" + key);
            long time = NewsDao.getInstance(fragment.context).getLastTime(key);
            Map<String, String> params = new HashMap<String, String>();
            params.put("page", "" + page);
            // The server time is compared with the stored one; an equal or older server time
            // counts as still fresh.
            long lastTime = ServerApi.postMultipartForLastModified(key, params);
            if (lastTime > time) {
                Logger.debug(fragment.tag, "tree this is 缓存已经过期");
                NewsDao.getInstance(fragment.context).clearNews();
                // The expired case posts arg1 0 with no list, which ShareListHandler turns into a
                // network refresh.
                Message msg = Message.obtain(fragment.handler, 262, 0,
                        -1);
                fragment.handler.sendMessage(msg);
            } else {
                ArrayList<NewsInfo> list = NewsDao.getInstance(fragment.context).getNewsPage(
                        fragment.type, refresh ? 0 : fragment.adapter.getItemCount());
                if (list.isEmpty()) {
                    Logger.debug(fragment.tag, "tree this is 缓存丢失了");
                    Message msg = Message.obtain(fragment.handler,
                            262, refresh ? 0 : 1, -1);
                    fragment.handler.sendMessage(msg);
                } else {
                    Logger.debug(fragment.tag, "tree thi is 显示缓存");
                    NewsInfo lastInfo = list.get(list.size() - 1);
                    // currentPage is taken from the last cached item's typeCode, and hasNextPage
                    // is forced to true so scrolling can still ask for more.
                    fragment.currentPage = lastInfo.typeCode;
                    fragment.hasNextPage = true;
                    Message msg = Message.obtain(fragment.handler,
                            262, refresh ? 0 : 1, -1, list);
                    fragment.handler.sendMessage(msg);
                }
            }
        } else {
            Logger.debug(fragment.tag, "tree this is 加载第二页直接 获取缓存");
            ArrayList<NewsInfo> list = NewsDao.getInstance(fragment.context).getNewsPage(
                    fragment.type, refresh ? 0 : fragment.adapter.getItemCount());
            if (list.isEmpty()) {
                Logger.debug(fragment.tag, "tree this is 缓存丢失了2");
                Message msg = Message.obtain(fragment.handler, 262,
                        refresh ? 0 : 1, -1);
                fragment.handler.sendMessage(msg);
            } else {
                Logger.debug(fragment.tag, "tree thi is 显示缓存2");
                NewsInfo lastInfo = list.get(list.size() - 1);
                fragment.currentPage = lastInfo.typeCode;
                fragment.hasNextPage = true;
                Message msg = Message.obtain(fragment.handler, 262,
                        refresh ? 0 : 1, -1, list);
                fragment.handler.sendMessage(msg);
            }
        }

    }
}
