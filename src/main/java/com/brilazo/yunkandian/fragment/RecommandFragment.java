/*
 * Shows a paged news feed with a slide carousel, preferring rows cached by NewsDao over the
 * network when the server's last-modified time for page 1 is not newer than the cached one.
 * ListController drives loading, and this fragment is its PageListener. onPullRefresh hands page 1
 * to dispatchData, and onData either feeds cached rows to handleResult or calls triggerRefresh,
 * which leads to loadData and then onFetchResult. Every network page is saved with rank 10000 and
 * its page number in typeCode, so a later cache read can resume paging from the last cached row.
 * onCreate must set context before onCreateView binds the views and runs initViews.
 */
package com.brilazo.yunkandian.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;
import com.brilazo.yunkandian.MyApplication;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.adpater.SlideNewsAdapter;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.db.NewsDao;
import com.brilazo.yunkandian.member.NewsInfo;
import com.brilazo.yunkandian.member.SlideInfo;
import com.brilazo.yunkandian.listpage.ListController;
import com.brilazo.yunkandian.listpage.PageListener;
import com.brilazo.yunkandian.view.BottomDividerBuilder;
import com.brilazo.yunkandian.view.ErrorView;

import in.srain.cube.views.ptr.PtrWatcherFragmeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommandFragment extends BaseFragment implements PageListener {

    private LinearLayoutManager layoutManager;

    private SlideNewsAdapter adapter;

    private ErrorView errorView;

    private RecyclerView recyclerView;

    private PtrWatcherFragmeLayout refreshLayout;

    private Context context;

    private ListController listLoader;

    /**
     * Serves both as the log tag and as the cache key returned by getCacheKey.
     */
    private String tag = getClass().getSimpleName();

    public static BaseFragment newInstance() {
        BaseFragment baseFragment = new RecommandFragment();
        return baseFragment;
    }

    /**
     * Must run after bindViews, because it uses recyclerView, errorView and refreshLayout; it ends
     * by starting the first load through onPullRefresh.
     */
    private void initViews() {
        layoutManager = new LinearLayoutManager(context);
        adapter = new SlideNewsAdapter(this.getActivity(), recyclerView);

        BottomDividerBuilder drawableDivider = new BottomDividerBuilder(context);
        // The divider uses the line colour, has padding_small offsets on both sides and is
        // line_height thick.
        recyclerView.addItemDecoration(((BottomDividerBuilder) ((BottomDividerBuilder) drawableDivider.setColor(context.getResources().getColor(R.color.line)))
                .setOffsets(getResources().getDimensionPixelSize(R.dimen.padding_small), getResources().getDimensionPixelSize(R.dimen.padding_small))
                .setSize(getResources().getDimensionPixelSize(R.dimen.line_height)))
                .build());

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        listLoader = new ListController(getActivity(), recyclerView, layoutManager, adapter, errorView);
        listLoader.setListener(this);
        listLoader.setFragment(this);
        listLoader.setRefreshLayout(refreshLayout);
        adapter.setFooterShown(true);

        errorView.setState(5);

        onPullRefresh();
    }


    @Override
    public void onRefresh() {
        Logger.log(tag, "tree 准备刷新");
        loadData(ServerApi.articleIndex2Url, true);
    }


    @Override
    public void onData(Object params) {

        // params must be an Integer page number, or the cast throws ClassCastException.
        int pagetype = (Integer) params;

        Logger.log(tag, "tree getCache page:" + pagetype);

        // Page 1 decides whether the whole cache is still valid; any other page continues reading
        // from the cache.
        if (pagetype == 1) {

            // The last-modified time is stored under the page-1 URL, for example articleIndex2Url
            // + "?page=1".
            String currentUrl = ServerApi.articleIndex2Url + "?page=1";

            long lastModified = NewsDao.getInstance(context).getLastTime(currentUrl);
            Map<String, String> paramas = new HashMap<>();
            paramas.put("page", pagetype + "");
            long newLastModified = ServerApi.postMultipartForLastModified(currentUrl, paramas);

            //客户端时间比服务器时间大 ==== 缓存有效
            if (newLastModified <= lastModified) {
                // Reads rank-10000 rows from offset 0, the same rank that onFetchResult saves,
                // together with every stored slide.
                ArrayList<NewsInfo> newsList = NewsDao.getInstance(context).getNewsPage(10000, 0);
                ArrayList<SlideInfo> slideInfos = NewsDao.getInstance(context).getAllSlides();

                Logger.log(tag, "tree this is 存在缓存:" + newsList.size() + " " + slideInfos.size());

                // The cache is shown only when it has slides and more than 10 news rows; with
                // exactly 10 rows it is cleared and reloaded.
                if (!newsList.isEmpty() && !slideInfos.isEmpty() && newsList.size() > 10) {
                    // typeCode holds the page each row came from, so if the last cached row came
                    // from page 3, the next network load asks for page 4.
                    listLoader.setPage(newsList.get(newsList.size() - 1).typeCode);
                    listLoader.setHasMore(true);
                    adapter.setSlides(slideInfos);
                    // Passes true as the third argument, as on every cache path here; network
                    // results pass false.
                    listLoader.handleResult(newsList, true, true);
                    Logger.log(tag, "tree 缓存显示缓存");

                } else {
                    // Clears the rank-10000 rows before triggerRefresh so the cache is rebuilt
                    // from the pages fetched next.
                    NewsDao.getInstance(context).removeNewsByType(10000);
                    listLoader.triggerRefresh();
                    Logger.log(tag, "tree 缓存丢失");
                }

            } else {
                Logger.log(tag, "tree 缓存过期");
                //缓存过期
                NewsDao.getInstance(context).removeNewsByType(10000);
                listLoader.triggerRefresh();
            }

        } else {
            // The offset is the adapter item count minus getExtraCount; for example, 25 items with
            // 2 extra start the cache read at offset 23.
            ArrayList<NewsInfo> newsList = NewsDao.getInstance(context).getNewsPage(10000, adapter.getItemCount() - adapter.getExtraCount());

            if (newsList.isEmpty()) {
                // Clears the flag that onLoadMore checks through isCacheLoaded before
                // triggerLoadMore.
                listLoader.clearCacheLoaded();
                listLoader.triggerLoadMore();
                Logger.log(tag, "tree 缓存丢失");
            } else {
                listLoader.setPage(newsList.get(newsList.size() - 1).typeCode);
                listLoader.setHasMore(true);
                listLoader.handleResult(newsList, false, true);
            }
        }
    }

    @Override
    public void loadData(String url, boolean isRefresh) {
        RequestParams params = new RequestParams();
        // A refresh always asks for page 1; otherwise the controller's page plus one, so page 3
        // becomes 4.
        int page = isRefresh ? 1 : listLoader.getPage() + 1;
        Logger.log(tag, "tree gotoNextPage:" + listLoader.getPage() + " " + page);
        params.put("page", page);

        listLoader.fetchWithParams(url, params, isRefresh, getCacheKey());
    }

    @Override
    public void onFetchResult(String result, boolean isRefresh, Object flag) {
        try {

            Logger.log(tag, "tree parse:" + result);

            ArrayList<NewsInfo> newsInfos = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(result);
            // When status is false, no page or hasMore is updated and an empty list still reaches
            // handleResult.
            if (jsonObject.getBoolean("status")) {
                JSONObject data = jsonObject.getJSONObject("data");

                // Slides are replaced, saved and shown only when topic is present and not null.
                if (!data.isNull("topic")) {
                    JSONArray topicsArr = data.getJSONArray("topic");
                    ArrayList<SlideInfo> slideInfos = new ArrayList<>();
                    for (int i = 0; i < topicsArr.length(); i++) {
                        JSONObject slideInfoJson = topicsArr.getJSONObject(i);
                        SlideInfo slideInfo = new SlideInfo();
                        slideInfo.id = slideInfoJson.getString("aid");
                        slideInfo.imageUrl = slideInfoJson.getString("thumb");
                        slideInfo.title = slideInfoJson.getString("title");
                        slideInfo.type = SlideInfo.mapShowType(slideInfoJson.getInt("showtype"));
                        slideInfo.url = slideInfoJson.getString("url");
                        slideInfos.add(slideInfo);
                    }
                    Logger.log(tag, "tree this is 幻灯片:" + slideInfos.size());
                    NewsDao.getInstance(this.context).saveSlides(slideInfos);
                    adapter.setSlides(slideInfos);
                }


                // The controller keeps this page number as the base for the next loadData.
                int currentPage = data.getInt("currentPage");
                listLoader.setPage(currentPage);
                // For example, currentPage 3 with totalPage 3 gives false.
                boolean hasMore = currentPage < data.getInt("totalPage");
                String urlPrefix = data.getString("prefix");
                JSONArray jsonArr = data.getJSONArray("result");


                // Ids in deletelist go into the application-wide value store, so they also filter
                // rows in later responses.
                if (!data.isNull("deletelist")) {
                    JSONArray deletelist = data.getJSONArray("deletelist");
                    for (int i = 0; i < deletelist.length(); i++) {
                        String aid = deletelist.getString(i);
                        MyApplication.getInstance().putValue(aid);
                    }
                }

                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject jsonObj = jsonArr.getJSONObject(i);
                    NewsInfo newsInfo = NewsInfo.fromJsonWithBase(jsonObj, urlPrefix);
                    // typeCode and rank must match what onData reads: page for resuming, 10000 for
                    // the queries.
                    newsInfo.typeCode = currentPage;
                    newsInfo.rank = 10000;

                    // Skips any row whose id has a value in the application store.
                    if (MyApplication.getInstance().getValue(newsInfo.id) == null) {
                        newsInfos.add(newsInfo);
                    }
                }

                listLoader.setHasMore(hasMore);

                if (!hasMore) {
                    listLoader.notifyAdapterChanged();
                }

                if (!newsInfos.isEmpty()) {
                    // Saved only when non-empty, under the page number and rank 10000.
                    NewsDao.getInstance(context).saveNewsList(newsInfos, currentPage, 10000);
                }
            }
            listLoader.handleResult(newsInfos, isRefresh, false);

        } catch (JSONException e) {
            e.printStackTrace();
            Logger.log(tag, "tree jsonException:" + e.toString());
            // null marks a failed parse for the controller.
            listLoader.handleResult(null, isRefresh, false);
        }
    }


    @Override
    public void onPullRefresh() {
        listLoader.dispatchData(1);
    }

    @Override
    public void onLoadMore() {
        Logger.log(tag, "tree 加载下一页");
        // While the cache is marked as loaded, the next page comes from the cache through
        // dispatchData. onData treats any page other than 1 as a read at the next offset.
        if (listLoader.isCacheLoaded()) {
            listLoader.dispatchData(listLoader.getPage() + 1);
            Logger.log(tag, "tree 继续加载缓存");

        } else {
            loadData(ServerApi.articleIndex2Url, false);
        }

    }

    @Override
    public void onRetry() {

        // Does nothing while a load is running; an empty list retries the first page, otherwise
        // the next one.
        if (!listLoader.isLoading()) {
            if (adapter.isEmpty()) {
                onPullRefresh();
            } else {
                onLoadMore();
            }
        }

    }

    @Override
    public String getCacheKey() {

        return tag;
    }

    @Override
    public void onRefreshData() {

        // recyclerView is null until onCreateView has run.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }

    }

    private void bindViews(View convertView) {
        refreshLayout = (PtrWatcherFragmeLayout) convertView.findViewById(R.id.news_refresh);
        recyclerView = (RecyclerView) convertView.findViewById(R.id.recycle_view);
        errorView = (ErrorView) convertView.findViewById(R.id.error_view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_recommand, container, false);
        bindViews(contentView);
        initViews();
        return contentView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // listLoader is null if the view was never created.
        if (listLoader != null) {
            listLoader.cancelRequests();
        }
    }
}
