/*
 * Shows one paged news list chosen by the _type argument. Paging, loading state and the
 * pull-to-refresh layout are handed to a ListController, and the fragment answers that
 * controller's PageListener callbacks. The first load either requests page 1 from the network or,
 * for favorites (type 16) and fragments created with the cache flag, goes through the controller's
 * dispatchData. onData answers page requests from NewsDao and falls back to triggerRefresh or
 * triggerLoadMore. loadData builds the page parameters for fetchWithParams, and onFetchResult
 * parses the response, saves it to NewsDao and returns the items through handleResult.
 */
package com.brilazo.yunkandian.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;
import com.brilazo.yunkandian.MyApplication;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.adpater.NewsMultiTypeAdapter;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.db.NewsDao;
import com.brilazo.yunkandian.member.NewsInfo;
import com.brilazo.yunkandian.util.DateUtil;
import com.brilazo.yunkandian.listpage.ListController;
import com.brilazo.yunkandian.listpage.PageListener;
import com.brilazo.yunkandian.view.BottomDividerBuilder;
import com.brilazo.yunkandian.view.ErrorView;

import in.srain.cube.views.ptr.PtrWatcherFragmeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimpleListFragment extends BaseFragment implements PageListener {

    private int type;
    /**
     * When set, the first load goes through dispatchData and the NewsDao cache before the network.
     */
    private boolean isCache;
    /**
     * Channel id inserted into the default URL; onCreate replaces a missing or empty value with
     * "-1".
     */
    public String itemId;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private NewsMultiTypeAdapter adapter;
    private ErrorView errorView;
    private PtrWatcherFragmeLayout ptrLayout;

    private ListController presenter;

    private Context context;

    public static SimpleListFragment newInstance(int type, boolean isCache, String id) {
        SimpleListFragment fragment = new SimpleListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("_type", type);
        bundle.putString("_id", id);
        bundle.putBoolean("_isCache", isCache);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void bindViews(View view) {
        ptrLayout = (PtrWatcherFragmeLayout) view.findViewById(R.id.ptr_layout);
        errorView = (ErrorView) view.findViewById(R.id.pageError);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
    }

    /**
     * Sets only _type, so isCache is false and itemId becomes "-1".
     */
    public static SimpleListFragment newInstanceByType(int type) {
        SimpleListFragment fragment = new SimpleListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Must run after bindViews, since the controller receives the views and the adapter. The final
     * onPullRefresh starts the first load through the controller.
     */
    private void initView() {
        adapter = new NewsMultiTypeAdapter(context, recyclerView);
        //显示图片
        adapter.setShowImage(type != 16);
        adapter.setViewType(type);
        layoutManager = new LinearLayoutManager(context);

        presenter = new ListController(getActivity(), recyclerView, layoutManager, adapter, errorView);
        presenter.setListener(this);
        presenter.setFragment(this);
        presenter.setRefreshLayout(ptrLayout);

        recyclerView.addItemDecoration(new BottomDividerBuilder(context)
                .setColor(context.getResources().getColor(R.color.segment_bg_unclick))
                .setOffsets(getResources().getDimensionPixelSize(R.dimen.corner_size), getResources().getDimensionPixelSize(R.dimen.corner_size))
                .setSize(getResources().getDimensionPixelSize(R.dimen.divider_height)).build());

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setFooterShown(true);
        // This later call overrides the one above, so images are hidden for types 9, 13 and 16.
        adapter.setShowImage(type != 9 && type != 16 && type != 13);

        errorView.setState(5);
        // Notifications (9), favorites (16) and shares (13) get no pull gesture and a transparent
        // background.
        ptrLayout.setEnabled(type != 16 && type != 9 && type != 13);
        ptrLayout.setPullToRefresh(true);
        if (type == 16 || type == 9 || type == 13) {
            ptrLayout.setBackgroundColor(Color.TRANSPARENT);
            recyclerView.setBackgroundColor(Color.TRANSPARENT);
        }
        onPullRefresh();
    }

    @Override
    public void onRefresh() {
        loadData(getRequestUrl(), true);
    }

    @Override
    public void onData(Object page) {
        // page is an Integer page number starting at 1.
        int page1 = (Integer) page;
        if (type == 16) {
            // Favorites are read from NewsDao with a zero-based page index. An empty first page
            // falls back to a network refresh.
            List<NewsInfo> caches = NewsDao.getInstance(context).getFavoriteNews(page1 - 1, false);
            if (page1 == 1 && caches.isEmpty()) {
                presenter.triggerRefresh();
            } else {
                presenter.handleResult(caches, true, true);
            }
        } else {
            if (page1 == 1) {
                // The URL with ?page=1 is the key for the load time stored in NewsDao. That time
                // is compared with the value postMultipartForLastModified returns for the same
                // request.
                String url = getRequestUrl() + "?page=1";
                long lastTime = NewsDao.getInstance(context).getLastTime(url);
                Map<String, String> params = new HashMap<>();
                params.put("page", "" + page1);
                long lastModify = ServerApi.postMultipartForLastModified(url, params);
                if (lastModify > lastTime) {
                    //服务器数据已有变化，有新增内容，触发下拉刷新请求
                    NewsDao.getInstance(context).removeNewsByType(type);
                    presenter.triggerRefresh();
                } else {
                    List<NewsInfo> caches = NewsDao.getInstance(context).getNewsPage(type, 0);
                    if (!caches.isEmpty()) {
                        //获取最后一条缓存的typeCode
                        int endPage = caches.get(caches.size() - 1).typeCode;
                        presenter.setPage(endPage);
                        //全部缓存数据返回过来的数量不小于最大加载显示数据
                        presenter.setHasMore(caches.size() >= 10);
                        if (caches.size() < 10) {
                            //当缓存数据小于最大加载显示数量，要清空标记重新加载
                            presenter.clearCacheLoaded();
                        }
                        presenter.handleResult(caches, true, true);
                    } else {//缓存无数据，触发下拉刷新
                        NewsDao.getInstance(context).removeNewsByType(type);
                        presenter.triggerRefresh();
                    }
                }

            } else {
                // Later pages read the cache from the offset of the data rows already shown. An
                // empty read clears the cache mark and loads the next page from the network.
                List<NewsInfo> caches = NewsDao.getInstance(context).getNewsPage(type, adapter.getItemCount() - adapter.getExtraCount());
                if (caches.isEmpty()) {
                    presenter.clearCacheLoaded();
                    presenter.triggerLoadMore();
                } else {
                    int endPage = caches.get(caches.size() - 1).typeCode;
                    presenter.setPage(endPage);
                    presenter.setHasMore(true);
                    presenter.handleResult(caches, false, true);
                }
            }
        }
    }

    @Override
    public void loadData(String url, boolean refresh) {
        // A refresh asks for page 1; otherwise the controller's page plus one, e.g. 2 gives 3. The
        // cache key is the class name plus type, e.g. SimpleListFragment13.
        int currPage = presenter.getPage();
        RequestParams content = new RequestParams();
        if (refresh) {
            currPage = 1;
        } else {
            currPage += 1;
        }
        content.put("page", currPage);
        switch (type) {
            case 16:
                content.put("showtype", "article");
                break;
            default:
                break;
        }
        presenter.fetchWithParams(url, content, refresh, getCacheKey());
    }

    @Override
    public void onFetchResult(String result, boolean refresh, Object extra) {
        // Requires status, and for success data with currentPage, totalPage and either msg (type
        // 9) or result. A missing key goes to the catch block.
        try {
            List<NewsInfo> resultList_ = new ArrayList<>();
            JSONObject responseJson = new JSONObject(result);
            boolean status = responseJson.getBoolean("status");
            if (status) {
                JSONArray msgSubArray = null;
                JSONObject jsonObject = responseJson.getJSONObject("data");
                // currentPage and totalPage set the controller's page and whether more pages
                // exist.
                int currPage = jsonObject.getInt("currentPage");
                presenter.setPage(currPage);
                boolean hasMore = currPage < jsonObject.getInt("totalPage");
                presenter.setHasMore(hasMore);
                // Notifications build plain items with showType 34 and a detail URL formatted from
                // the id. They are not saved.
                if (type == 9) {
                    msgSubArray = jsonObject.getJSONArray("msg");
                    for (int i = 0; i < msgSubArray.length(); i++) {
                        JSONObject subObj = msgSubArray.getJSONObject(i);
                        NewsInfo item = new NewsInfo();
                        item.id = subObj.getString("id");
                        item.title = subObj.getString("title");
                        item.time = subObj.getLong("addtime");
                        item.timeText = DateUtil.formatTime(item.time, true);
                        item.showType = 34;
                        item.url = String.format(ServerApi.systemNotifyDetailFormatUrl, item.id);
                        resultList_.add(item);
                    }
                } else {
                    String prefix = "";
                    // prefix is optional and defaults to empty.
                    if (!jsonObject.isNull("prefix")) {
                        prefix = jsonObject.getString("prefix");
                    }
                    msgSubArray = jsonObject.getJSONArray("result");
                    for (int i = 0; i < msgSubArray.length(); i++) {
                        JSONObject subObj = msgSubArray.getJSONObject(i);
                        // Favorites (16) and shares (13) skip the typeCode, rank and deleted-id
                        // handling below; favorites are also saved as favorites.
                        if (type == 16) {
                            NewsInfo newsInfo = NewsInfo.fromRecommendJson(subObj, prefix);
                            NewsDao.getInstance(context).saveFavorite(newsInfo, true);
                            resultList_.add(newsInfo);
                            continue;
                        }
                        if (type == 13) {
                            NewsInfo info = NewsInfo.fromJson(subObj);
                            resultList_.add(info);
                            continue;
                        }
                        //处理删除的数据
                        if (!jsonObject.isNull("deletelist")) {
                            JSONArray deleteList = jsonObject.getJSONArray("deletelist");
                            for (int j = 0; j < deleteList.length(); j++) {
                                String deleteId = deleteList.getString(j);
                                MyApplication.getInstance().putValue(deleteId);
                            }
                        }
                        NewsInfo newsInfo = NewsInfo.fromJsonWithBase(subObj, prefix);
                        newsInfo.typeCode = currPage;
                        newsInfo.rank = type;
                        String showId = null;
                        // Items for which MyApplication.getValue returns a value are left out of
                        // the list.
                        showId = MyApplication.getInstance().getValue(newsInfo.id);
                        if (showId == null) {
                            resultList_.add(newsInfo);
                        }
                        // Fires once per item while the last page is being parsed.
                        if (!hasMore) {//无更多数据
                            presenter.notifyAdapterChanged();
                        }
                    }
                    // Every non-empty list outside type 9 is saved under currPage and type,
                    // including favorites and shares.
                    if (!resultList_.isEmpty()) {
                        NewsDao.getInstance(context).saveNewsList(resultList_, currPage, type);
                    }
                }
            } else {
                // Code 10001 reports an expired login. The empty list is still passed to
                // handleResult below.
                if (responseJson.getInt("code") == 10001) {
                    presenter.notifyLoginExpired();
                }
            }
            presenter.handleResult(resultList_, refresh, false);
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON, or a missing key such as code, hands null to handleResult.
            presenter.handleResult(null, refresh, false);
        }
    }


    /**
     * Favorites and cached fragments hand page 1 to presenter.dispatchData; the rest refresh from
     * the network.
     */
    @Override
    public void onPullRefresh() {
        if (type == 16 || isCache) {
            presenter.dispatchData(1);
        } else {
            onRefresh();
        }

    }

    /**
     * Skips the request while the controller reports a load in progress.
     */
    @Override
    public void onLoadMore() {
        if (!presenter.isLoading()) {
            loadData(getRequestUrl(), false);
        }
    }

    /**
     * An empty list retries the first load; otherwise it retries the next page.
     */
    @Override
    public void onRetry() {
        if (!presenter.isLoading()) {
            if (adapter.isEmpty()) {
                onPullRefresh();
            } else {
                onLoadMore();
            }
        }
    }

    @Override
    public String getCacheKey() {
        return getClass().getSimpleName() + type;
    }

    @Override
    public void onRefreshData() {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    public String getRequestUrl() {
        // Maps the type to its endpoint; any type not listed uses the channel URL with itemId.
        String url;
        if (type == 9) {
            url = ServerApi.notifyUrl;
        } else if (type == 16) {
            url = ServerApi.articleCollectionUrl;
        } else if (type == 13) {
            url = ServerApi.articleGetShareUrl;
        } else {
            url = String.format(ServerApi.articleIndex2ChannelUrl, itemId);
        }
        return url;
    }

    public SimpleListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null, so the fragment has to be created through one of the
        // factory methods.
        context = getContext();
        type = getArguments().getInt("_type");
        isCache = getArguments().getBoolean("_isCache");
        itemId = getArguments().getString("_id");
        if (TextUtils.isEmpty(itemId)) {
            itemId = "-1";
        }
        Log.i("TAG", "tree this is mType:" + type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_simple_list, container, false);
        bindViews(view);
        initView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // presenter is null if the view was never created; otherwise the controller's requests are
        // cancelled.
        if (presenter != null) {
            presenter.cancelRequests();
        }
    }
}
