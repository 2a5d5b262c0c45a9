/*
 * Lists the user's favorite picture items, reading pages from the local NewsDao store first and
 * falling back to the server when stored page 1 is empty. ListController handles paging, requests
 * and the error view, and is given this class as its PageListener; onData serves stored pages,
 * while loadData and onFetchResult fetch server pages and save each returned item into the store.
 * The cacheAvailable flag chooses between the two paths for pull-to-refresh and load-more. A
 * background service is started whenever the fragment is created.
 */
package com.brilazo.yunkandian.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.adpater.NewsListAdapter;
import com.brilazo.yunkandian.listpage.ListController;
import com.brilazo.yunkandian.listpage.PageListener;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.db.NewsDao;
import com.brilazo.yunkandian.member.NewsInfo;
import com.brilazo.yunkandian.server.BackgroundServer;
import com.brilazo.yunkandian.view.BottomDividerBuilder;
import com.brilazo.yunkandian.view.ErrorView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavPicFragment extends BaseFragment implements PageListener {
    private Context context;
    private ErrorView errorView;
    private ListController pageLoader;
    private LinearLayoutManager layoutManager;
    /**
     * Starts true so the first refresh reads the store; onData sets it false when stored page 1 is
     * empty and back to true on any other result.
     */
    private boolean cacheAvailable = true;
    private NewsListAdapter adapter;
    private RecyclerView recyclerView;

    private void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        errorView = (ErrorView) view.findViewById(R.id.view_error);
    }

    /**
     * The arguments bundle is empty and nothing reads from it.
     */
    public static FavPicFragment newInstance() {
        FavPicFragment fragment = new FavPicFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Runs from onCreate, so every creation of the fragment sends ACTION_START to BackgroundServer
     * again.
     */
    private void startBackgroundService() {
        Intent intent = new Intent(BackgroundServer.ACTION_START);
        intent.setClass(context, BackgroundServer.class);
        context.startService(intent);
    }


    /**
     * Must run after bindViews, since it uses recyclerView and errorView, and it ends by starting
     * the first load through onPullRefresh.
     */
    private void setupList() {
        layoutManager = new LinearLayoutManager(context);
        adapter = new NewsListAdapter(getContext(), recyclerView);
        recyclerView.setAdapter(adapter);
        BottomDividerBuilder builder = new BottomDividerBuilder(context);
        // The divider uses the default divider color, equal left and right offsets and a separate
        // thickness, all from resources.
        recyclerView.addItemDecoration(builder.setColor(context.getResources().getColor(R.color.default_divider))
                .setOffsets(getResources().getDimensionPixelSize(R.dimen.divider_horizontal_m), getResources().getDimensionPixelSize(R.dimen.divider_horizontal_m))
                .setSize(getResources().getDimensionPixelSize(R.dimen.divider_vertical)).build());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        pageLoader = new ListController(getActivity(), recyclerView, layoutManager, adapter, errorView);
        pageLoader.setListener(this);
        adapter.setFooterShown(true);
        // State 5 is set on the error view before the first load begins.
        errorView.setState(5);
        this.onPullRefresh();

    }

    @Override
    public void onRefresh() {
        // onRefresh always goes to the server with page 1, whatever cacheAvailable holds.
        loadData("", true);
    }

    @Override
    public void onData(Object page) {
        // The page is an Integer, as passed to dispatchData; the store index is zero-based, so
        // page 1 reads index 0.
        int pg = (int) page;
        ArrayList<NewsInfo> list = NewsDao.getInstance(context).getFavoriteNews(pg - 1, true);
        // An empty stored page 1 means nothing is stored, so later refreshes and load-mores switch
        // to the server and a server refresh is triggered now.
        if (pg == 1 && list.isEmpty()) {
            cacheAvailable = false;
            Log.i(getCacheKey(), "tree 准备获取网络数据");
            pageLoader.triggerRefresh();
        } else {
            cacheAvailable = true;
            if (!list.isEmpty()) {
                // Stored results are passed with true as the third argument, unlike server
                // results, and hasMore is set false after any non-empty stored page.
                pageLoader.handleResult(list, pg == 1, true);
                pageLoader.setHasMore(false);
            } else {
                // An empty page after page 1 leaves hasMore true, e.g. asking for stored page 3
                // when nothing is there.
                pageLoader.setHasMore(true);
            }
        }
    }

    @Override
    public void loadData(String url, boolean fresh) {
        String favUrl = ServerApi.URL_FAVORITES;
        RequestParams params = new RequestParams();
        params.put("showtype", "pic");
        // A fresh load asks for page 1, otherwise for one past the controller's page, e.g. page 2
        // leads to a request for page 3.
        params.put("page", fresh ? 1 : pageLoader.getPage() + 1);
        pageLoader.fetchWithParams(favUrl, params, fresh, getCacheKey());
    }

    @Override
    public void onFetchResult(String response, boolean refresh, Object page) {
        try {
            JSONObject json = new JSONObject(response);
            boolean status = json.getBoolean("status");
            ArrayList<NewsInfo> list = new ArrayList<>();
            if (status) {

                JSONObject jsonData = json.getJSONObject("data");
                int totalPage = jsonData.getInt("totalPage");
                int currentPage = jsonData.getInt("currentPage");
                // The server's currentPage replaces the controller's page, so the next non-fresh
                // loadData asks for currentPage + 1.
                pageLoader.setPage(currentPage);
                // Example: currentPage 3 of totalPage 3 gives hasMore false plus an adapter
                // notification; 2 of 3 keeps hasMore true.
                pageLoader.setHasMore(currentPage < totalPage);
                if (currentPage >= totalPage) {
                    pageLoader.notifyAdapterChanged();
                }
                JSONArray array = jsonData.getJSONArray("result");
                // One prefix applies to every item in the page and is passed to NewsInfo.fromJson.
                String prefix = jsonData.getString("prefix");
                for (int i = 0; i < array.length(); i++) {
                    NewsInfo newsInfo = NewsInfo.fromJson(array.getJSONObject(i), prefix);
                    // Each item is saved to the store as it is parsed, so later cache reads can
                    // return it; if parsing fails midway, items saved before the failure stay
                    // saved.
                    NewsDao.getInstance(context).saveFavorite(newsInfo, true);
                    list.add(newsInfo);
                }

            } else {
                int code = json.getInt("code");
                // Code 10001 reports an expired login to the controller; any other failure code
                // only produces an empty list.
                if (10001 == code) {
                    pageLoader.notifyLoginExpired();
                }
            }
            // handleResult runs for success and failure alike, with an empty list on failure.
            pageLoader.handleResult(list, refresh, false);
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON passes null instead of a list.
            pageLoader.handleResult(null, refresh, false);
        }
    }


    @Override
    public void onPullRefresh() {
        if (cacheAvailable) {
            // Stored page 1 is requested through the controller rather than by calling onData
            // directly.
            pageLoader.dispatchData(Integer.valueOf(1));
        } else {
            loadData("", true);
        }
    }

    @Override
    public void onLoadMore() {

        if (cacheAvailable) {
            // The value is the adapter's count minus its extra rows plus one, e.g. 6 items of
            // which 1 is extra dispatch 6.
            pageLoader.dispatchData(Integer.valueOf(adapter.getItemCount() - adapter.getExtraCount() + 1));
        } else {
            loadData("", false);
        }
    }


    @Override
    public void onRetry() {
        // With nothing shown, a retry restarts from page 1; otherwise it repeats the next-page
        // load.
        if (adapter.isEmpty()) {
            onPullRefresh();
        } else {
            this.onLoadMore();
        }
    }

    @Override
    public String getCacheKey() {
        // This constant is used both as the cache key for server fetches and as the log tag in
        // onData.
        return "FavPicFragment";
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // The service is started here, before any view exists.
        startBackgroundService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_fav_pic, container, false);
        bindViews(root);
        // setupList starts the first load while the view is still being created.
        setupList();

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // pageLoader stays null if onCreateView never ran, hence the check.
        if (pageLoader != null) {
            pageLoader.cancelRequests();
        }
    }
}
