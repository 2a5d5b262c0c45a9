/*
 * Shows a paged ranking list fetched from one of two server URLs. The "_type" argument picks the
 * URL: 6 selects the read ranking and any other value the share ranking. ListController handles
 * paging, caching and the error view, and calls back into this fragment through PageListener.
 * loadData builds the page parameter, and onFetchResult parses the JSON and hands the list back.
 * The first page loads as soon as the RecyclerView is set up, and the retry hooks choose between a
 * full refresh and the next page.
 */
package com.brilazo.yunkandian.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.adpater.ProfitListAdapter;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.member.ProfitInfo;
import com.brilazo.yunkandian.listpage.ListController;
import com.brilazo.yunkandian.listpage.PageListener;
import com.brilazo.yunkandian.view.ErrorView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetProfitFragment extends BaseFragment implements PageListener {
    private RecyclerView recyclerView;
    private ErrorView errorView;
    private LinearLayoutManager layoutManager;
    private ProfitListAdapter adapter;
    private ListController listLoader;

    private Context context;
    private int type;
    public String tag = this.getClass().getSimpleName();

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        errorView = (ErrorView) view.findViewById(R.id.error_view);

        recyclerView.setBackgroundColor(Color.TRANSPARENT);
    }

    public static GetProfitFragment newInstance(int type) {
        GetProfitFragment fragment = new GetProfitFragment();
        Bundle args = new Bundle();
        args.putInt("_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        type = getArguments().getInt("_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(context, R.layout.frag_get_charge_profit, null);

        initViews(view);
        setupRecycler();
        return view;
    }

    private void setupRecycler() {
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setRecycleChildrenOnDetach(true);
        adapter = new ProfitListAdapter(this, recyclerView, type);
        // ListController gets the same layout manager and adapter so it can drive paging and the
        // error view; this fragment is registered as its listener before the first load.
        listLoader = new ListController(getActivity(), recyclerView, layoutManager, adapter,
                (ErrorView) errorView);
        listLoader.setListener(this);
        recyclerView.setAdapter(adapter);
        adapter.setHeaderShown(false);
        adapter.setFooterShown(true);
        // The first page is requested here, inside onCreateView, as soon as the list is wired up.
        onPullRefresh();
    }

    private boolean loading = false;

    private String getApiPath() {
        return type == 6? ServerApi.weixinReadRankUrl : ServerApi.weixinShareRankUrl;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void setPageIndex(int index) {
        errorView.setState(index);
    }

    @Override
    public void onData(Object data) {

    }

    @Override
    public void loadData(String url, boolean refresh) {
        loading = true;
        RequestParams rp = new RequestParams();
        // A refresh always asks for page 1; otherwise the page after the one last stored via
        // setPage, e.g. 3 after page 2.
        int page = refresh ? 1 : listLoader.getPage() + 1;
        rp.put("page", page);
        listLoader.fetchWithParams(url, rp, refresh, getCacheKey());
    }

    @Override
    public void onFetchResult(String result, boolean refresh, Object tag) {
        try {
            JSONObject json = new JSONObject(result);
            // A false status still calls handleResult, with an empty list, and leaves paging
            // unchanged; a parse error passes null instead.
            boolean status = json.getBoolean("status");
            ArrayList<ProfitInfo> list = new ArrayList<>();
            if (status) {
                JSONObject dataObj = json.getJSONObject("data");
                JSONArray jsonArray = dataObj.getJSONArray("rank");
                for (int i = 0; i < jsonArray.length(); i++) {
                    ProfitInfo info = ProfitInfo.fromJson(jsonArray.getJSONObject(i));
                    list.add(info);
                }
                int curPage = dataObj.getInt("currentPage");
                int totalPage = dataObj.getInt("totalPage");
                listLoader.setPage(curPage);
                // More pages remain while curPage is below totalPage: page 2 of 3 allows loading
                // more, page 3 of 3 does not.
                listLoader.setHasMore(curPage < totalPage);
            }
            listLoader.handleResult(list, refresh, false);
        } catch (JSONException e) {
            e.printStackTrace();
            listLoader.handleResult(null, refresh, false);
        }
        loading = false;
    }

    @Override
    public void onPullRefresh() {
        loadData(getApiPath(), true);
    }

    @Override
    public void onLoadMore() {
        loadData(getApiPath(), false);
    }

    @Override
    public void onRetry() {
        // With nothing shown yet, a failure is retried as a refresh; otherwise only the next page
        // is fetched again.
        if (adapter.isEmpty()) {
            onPullRefresh();
        }
        else {
            onLoadMore();
        }
    }

    @Override
    public String getCacheKey() {
        // Uses only the class simple name, so every instance shares one cache key whatever its
        // type.
        return getClass().getSimpleName();
    }

    @Override
    public void onRefreshData() {
        if (recyclerView != null && recyclerView.getAdapter() != null){
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onRetry2() {
        if (errorView != null) {
            int state = errorView.getState();
            // Error states 1 to 4 force a refresh; any other state leaves the list as it is.
            if ( state == 4 ||
                    state == 3 ||
                    state == 2 ||
                    state == 1) {
                onPullRefresh();
            }
        }
        else {
            long curTime = System.currentTimeMillis();
            Logger.debug(tag, "tree this is mLastRefreshTime:" + timestamp);
            // Without an error view, refreshes only if the last refresh time is set and more than
            // 5 minutes (300000 ms) old.
            if (timestamp > 0 && (curTime - timestamp) > 5 * 60 * 1000) {
                Logger.debug(tag, "tree this is 超过5分钟了");
                onPullRefresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listLoader != null) {
            listLoader.cancelRequests();
        }
    }
}
