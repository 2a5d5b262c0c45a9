/*
 * Search results list. search stores a non-empty keyword, clears the adapter and requests the
 * first page of ServerApi.searchPubsUrl, with the keyword as the name parameter. ListController
 * runs the request and passes the reply to onFetchResult. That method parses the paging fields and
 * result array into SubScribeInfo items and hands them back with the has-more flag. Load-more and
 * retry reuse the stored keyword, so search is expected to have run first.
 */
package com.brilazo.yunkandian.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.adpater.SubScribeAdapter;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.member.SubScribeInfo;
import com.brilazo.yunkandian.listpage.ListController;
import com.brilazo.yunkandian.listpage.PageListener;
import com.brilazo.yunkandian.view.ErrorView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubSearchFragment extends Fragment implements PageListener {
    private Context context;

    private RecyclerView recyclerView;
    private SubScribeAdapter adapter;
    private ErrorView errorView;
    private LinearLayoutManager layoutManager;

    private ListController listLoader;

    /**
     * Set only by search, and only to a non-empty value; request sends it as it stands.
     */
    private String keyword;

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_list);
        errorView = (ErrorView) view.findViewById(R.id.fragment_error);
    }

    public static SubSearchFragment newInstance() {
        SubSearchFragment f = new SubSearchFragment();
        return f;
    }

    private void setupList() {

        adapter = new SubScribeAdapter(this, recyclerView, "-2");
        adapter.setSelectedIndex(14);

        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        listLoader = new ListController(getActivity(), recyclerView, layoutManager, adapter, errorView);
        recyclerView.setAdapter(adapter);
        listLoader.setListener(this);

        errorView.setState(10);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onData(Object data) {

    }

    public void search(String k) {
        // An empty or null keyword is ignored and leaves the current results in place.
        if (!TextUtils.isEmpty(k)) {
            // The adapter exists only after onCreateView, so a search before then skips the clear.
            if (null != adapter) {
                adapter.clearData();
            }
            this.keyword = k;
            request(ServerApi.searchPubsUrl, true);
        }
    }

    public void request(String url, boolean isFirst) {
        RequestParams params = new RequestParams();
        params.put("name", keyword);
        // isFirst goes straight to the controller, which keeps the paging state; getCacheKey names
        // the cache entry.
        listLoader.fetchWithParams(url, params, isFirst, getCacheKey());
    }

    @Override
    public void onFetchResult(String content, boolean isLoadMore, Object obj) {
        try {
            JSONObject root = new JSONObject(content);
            boolean status = root.getBoolean("status");
            if (status) {
                JSONObject data = root.getJSONObject("data");
                int currentPage = data.getInt("currentPage");
                int totalPage = data.getInt("totalPage");
                listLoader.setPage(currentPage);
                // More pages exist only while currentPage < totalPage: page 2 of 3 allows another
                // load, page 3 of 3 stops it.
                listLoader.setHasMore(currentPage < totalPage);
                String prefix = data.getString("prefix");
                JSONArray array = data.getJSONArray("result");
                ArrayList<SubScribeInfo> list = new ArrayList<>();
                SubScribeInfo subscribe;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    subscribe = SubScribeInfo.parse(item);
                    // relative image paths are completed with the server's prefix
                    if (!subscribe.thumb.startsWith("http")) {
                        // Any thumb already starting with "http", including https, is kept
                        // unchanged.
                        subscribe.thumb = prefix + subscribe.thumb;
                    }
                    list.add(subscribe);
                }
                listLoader.handleResult(list, isLoadMore, false);
            } else {
                // A false status and a JSON error both hand null to the controller, which decides
                // how the failure is shown.
                listLoader.handleResult(null, isLoadMore, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listLoader.handleResult(null, isLoadMore, false);
        }
    }

    @Override
    public void onPullRefresh() {

    }

    @Override
    public void onLoadMore() {
        request(ServerApi.searchPubsUrl, false);
    }

    @Override
    public void onRetry() {
        // With no items yet, retry repeats the first-page request; otherwise it repeats the
        // next-page request.
        if (adapter.isEmpty()) {
            request(ServerApi.searchPubsUrl, true);
        } else {
            onLoadMore();
        }
    }

    @Override
    public String getCacheKey() {
        // A fixed key, so every instance of this fragment shares the same cache entry.
        return "SubSearchFragment";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with the context captured in onCreate and no parent.
        View view = View.inflate(context, R.layout.fragment_search_sub, null);
        initViews(view);
        setupList();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listLoader != null) {
            listLoader.cancelRequests();
        }
    }

}
