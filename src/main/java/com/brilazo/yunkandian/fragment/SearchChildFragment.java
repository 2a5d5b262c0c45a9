/*
 * Shows paged search results for a keyword, loaded from articleSearchUrl with page and name
 * parameters and listed without images. onCreate reads searchType and keyword from the arguments.
 * initViews builds the adapter and ListController and loads page 1 if a keyword is already known.
 * search lets a caller replace the keyword, but only when searchType is 4. Pull-to-refresh is
 * turned off, so loading goes through search, the first load, onLoadMore and onRetry; the
 * controller holds the page and hasMore state.
 */
package com.brilazo.yunkandian.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.adpater.NewsMultiTypeAdapter;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.member.NewsInfo;
import com.brilazo.yunkandian.listpage.ListController;
import com.brilazo.yunkandian.listpage.PageListener;
import com.brilazo.yunkandian.view.BottomDividerBuilder;
import com.brilazo.yunkandian.view.ErrorView;

import in.srain.cube.views.ptr.PtrWatcherFragmeLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchChildFragment extends BaseFragment implements PageListener {

    private RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    private ErrorView errorView;

    private PtrWatcherFragmeLayout refreshLayout;

    private ListController listLoader;

    private Context context;

    private NewsMultiTypeAdapter adapter;

    /**
     * Read from the "_type" argument; it sets the adapter view type and gates search.
     */
    private int searchType;

    private String keyword;

    /**
     * Holds the totalPage of the last response, compared with currentPage to set hasMore.
     */
    private int totalPages;

    /**
     * Puts the values under "_type" and "_words" in the fragment arguments, which onCreate reads
     * back, so they are kept if the fragment is recreated.
     */
    public static SearchChildFragment newInstance(int searchType, String keyword) {

        SearchChildFragment fragment = new SearchChildFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("_type", searchType);
        bundle.putString("_words", keyword);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Does nothing unless searchType is 4 and the keyword is non-empty. It sets the keyword field
     * first because loadData reads it, then resets the page to 1, clears the list and loads page
     * 1.
     */
    public void search(String keyword) {

        if (searchType == 4 && !TextUtils.isEmpty(keyword)) {
            String currentUrl = getSearchUrl();
            this.keyword = keyword;

            listLoader.setPage(1);
            adapter.clearData();
            setPageIndex(5);
            loadData(currentUrl, true);
        }

    }


    @Override
    public void onData(Object params) {

    }

    @Override
    public void loadData(String url, boolean isRefresh) {
        int page = listLoader.getPage();
        RequestParams params = new RequestParams();
        // A refresh asks for page 1; otherwise the next page, so page 2 becomes 3.
        page = isRefresh ? 1 : page + 1;
        params.put("page", page);
        // Sends the current keyword field as the name parameter.
        params.put("name", keyword);

        listLoader.fetchWithParams(url, params, isRefresh, getCacheKey());
    }

    @Override
    public void onFetchResult(String result, boolean isRefresh, Object flag) {

        try {
            ArrayList<NewsInfo> infos = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(result);
            // When status is false, the page and hasMore stay as they were and an empty list is
            // passed on.
            if (jsonObject.getBoolean("status")) {
                JSONObject data = jsonObject.getJSONObject("data");
                int currentPage = data.getInt("currentPage");
                listLoader.setPage(currentPage);
                totalPages = data.getInt("totalPage");
                // For example, currentPage 2 with totalPage 5 leaves more pages.
                listLoader.setHasMore(currentPage < totalPages);
                String urlPrefix = data.getString("prefix");
                JSONArray newsArr = data.getJSONArray("result");

                for (int i = 0; i < newsArr.length(); i++) {
                    JSONObject newsJson = newsArr.getJSONObject(i);
                    NewsInfo newsInfo = NewsInfo.fromSearchJson(newsJson, urlPrefix);


                    // showtype is optional; without it the showType set by fromSearchJson stays.
                    if (!newsJson.isNull("showtype")) {
                        int showtype = newsJson.getInt("showtype");
                        newsInfo.showType = NewsInfo.mapShowType(showtype);
                    }

                    // Every result has its thumb blanked, matching setShowImage(false) in
                    // initViews.
                    newsInfo.thumb = "";
                    infos.add(newsInfo);
                }
            }
            listLoader.handleResult(infos, isRefresh, false);

        } catch (JSONException e) {
            e.printStackTrace();
            // null marks a failed parse for the controller.
            listLoader.handleResult(null, isRefresh, false);

        }

    }


    private void bindViews(View convertView) {

        refreshLayout = (PtrWatcherFragmeLayout) convertView.findViewById(R.id.news_refresh);
        errorView = (ErrorView) convertView.findViewById(R.id.error_view);
        recyclerView = (RecyclerView) convertView.findViewById(R.id.recycle_view);
    }

    private void initViews() {

        adapter = new NewsMultiTypeAdapter(context, recyclerView);
        adapter.setViewType(14);
        // The view type in force is searchType.
        adapter.setViewType(searchType);

        layoutManager = new LinearLayoutManager(context);
        listLoader = new ListController(getActivity(), recyclerView, layoutManager, adapter, errorView);
        listLoader.setListener(this);

        listLoader.setRefreshLayout(refreshLayout);


        recyclerView.setBackgroundColor(Color.TRANSPARENT);

        BottomDividerBuilder drawableDivider = new BottomDividerBuilder(context);
        recyclerView.addItemDecoration(((BottomDividerBuilder) ((BottomDividerBuilder) drawableDivider.setColor(context.getResources().getColor(R.color.line)))
                .setOffsets(getResources().getDimensionPixelSize(R.dimen.padding_small), getResources().getDimensionPixelSize(R.dimen.padding_small))
                .setSize(getResources().getDimensionPixelSize(R.dimen.line_height)))
                .build());


        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        adapter.setFooterShown(true);
        adapter.setShowImage(false);


        // Pull gestures are off; onPullRefresh is still reached through onRetry when the list is
        // empty.
        refreshLayout.setEnabled(false);
        refreshLayout.setPullToRefresh(false);

        refreshLayout.setBackgroundColor(Color.TRANSPARENT);

        errorView.setState(10);


        // Loads at once only when a keyword came from the arguments; otherwise the list waits for
        // search.
        if (!TextUtils.isEmpty(keyword)) {
            loadData(getSearchUrl(), true);
        }
    }

    @Override
    public void onPullRefresh() {
        loadData(getSearchUrl(), true);
    }

    @Override
    public void onLoadMore() {

        // The next page is computed from the controller's page, so a second call during a load
        // would request the same page again.
        if (!listLoader.isLoading()) {
            loadData(getSearchUrl(), false);
        }

    }

    @Override
    public void onRetry() {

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
        return getClass().getSimpleName();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // getArguments must be set, as newInstance does.
        searchType = getArguments().getInt("_type");
        keyword = getArguments().getString("_words");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_search_child, container, false);
        bindViews(contentView);
        initViews();
        return contentView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listLoader != null) {
            listLoader.cancelRequests();
        }
    }

    public String getSearchUrl() {
        return ServerApi.articleSearchUrl;
    }

}
