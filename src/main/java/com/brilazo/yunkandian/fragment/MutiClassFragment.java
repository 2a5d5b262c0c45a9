/*
 * Shows one paged list of news articles, whose sort order and endpoint are chosen by an integer
 * type taken from the fragment arguments. onCreateView connects the RecyclerView,
 * SlideHeaderNewsAdapter and ListController and then asks for the first page at once. After that,
 * ListController drives paging through the PageListener methods onPullRefresh, onLoadMore, onRetry
 * and onFetchResult. loadData builds the request parameters. onFetchResult turns the JSON reply
 * into NewsInfo items and passes them, with the page state, back to the controller. type is read
 * in onCreate, which must run before onCreateView uses it.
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
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.adpater.SlideHeaderNewsAdapter;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.member.NewsInfo;
import com.brilazo.yunkandian.listpage.ListController;
import com.brilazo.yunkandian.listpage.PageListener;
import com.brilazo.yunkandian.view.ErrorView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MutiClassFragment extends BaseFragment implements PageListener {
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private Context context;
    private int type;
    private ErrorView errorView;
    private ListController pageLoader;
    private SlideHeaderNewsAdapter adapter;

    private void initViews(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.muti_recycler);
        errorView = (ErrorView) rootView.findViewById(R.id.class_error);
    }

    /**
     * The type is carried in the arguments under "_type", so it survives re-creation of the
     * fragment.
     */
    public static BaseFragment newInstance(int type) {
        MutiClassFragment fragment = new MutiClassFragment();
        Bundle b = new Bundle();
        b.putInt("_type", type);
        fragment.setArguments(b);
        return fragment;
    }

    private void setupList() {
        adapter = new SlideHeaderNewsAdapter(context, recyclerView);
        adapter.setMode(type);
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // The controller gets the same list, layout manager and adapter, and reports load failures
        // through errorView.
        pageLoader = new ListController(getActivity(), recyclerView, layoutManager, adapter, errorView);
        pageLoader.addDivider();
        pageLoader.setListener(this);
        adapter.setFooterShown(true);
        // Starts the first fetch as soon as the list is wired, before the view is returned.
        onPullRefresh();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onData(Object data) {

    }

    @Override
    public void loadData(String url, boolean isRefresh) {
        RequestParams params = new RequestParams();
        // A refresh always asks for page 1. Otherwise the next page is asked for: a controller on
        // page 2 requests page 3.
        int page = isRefresh ? 1 : (pageLoader.getPage() + 1);
        // Type 3 sorts by reads and type 17 by comment_num. Any other type sends no order
        // parameter.
        switch (type){
            case 3:
                params.put("order","reads");
                break;
            case 17:
                params.put("order","comment_num");
                break;
        }
        params.put("page", page);
        pageLoader.fetchWithParams(url, params, isRefresh, getCacheKey());
    }

    @Override
    public void onFetchResult(String data, boolean isRefresh, Object localCache) {
        try {
            JSONObject result = new JSONObject(data);
            // A false status is passed on as a null result, as a parse failure is.
            if (result.getBoolean("status")) {
                JSONObject dataObject = result.getJSONObject("data");
                int currentPage = dataObject.getInt("currentPage");
                int totalPage = dataObject.getInt("totalPage");
                pageLoader.setPage(currentPage);
                // For example, currentPage 3 with totalPage 3 sets hasMore to false.
                pageLoader.setHasMore(currentPage < totalPage);
                JSONArray array = dataObject.getJSONArray("result");
                // The "prefix" value is passed with each item to fromJsonWithBase.
                String appendUrl = dataObject.getString("prefix");
                ArrayList<NewsInfo> rs = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    NewsInfo info = NewsInfo.fromJsonWithBase(object, appendUrl);
                    // Only type 3 reads the "reads" field. If an item lacks it, the JSONException
                    // discards the whole page through the catch below.
                    if (type == 3) {
                        info.readCount = object.getInt("reads");
                    }
                    rs.add(info);
                }
                pageLoader.handleResult(rs, isRefresh, false);
            } else {
                pageLoader.handleResult(null, isRefresh, false);
            }
        } catch (JSONException e) {
            pageLoader.handleResult(null, isRefresh, false);
            e.printStackTrace();
        }
    }

    @Override
    public void onPullRefresh() {
        loadData(getRequestUrl(),true);
    }

    @Override
    public void onLoadMore() {
        loadData(getRequestUrl(),false);
    }

    @Override
    public void onRetry() {
        // With nothing loaded yet, a retry repeats the first page; otherwise it repeats the
        // next-page load.
        if (adapter.isEmpty()) {
            onPullRefresh();
        } else {
            onLoadMore();
        }
    }

    @Override
    public String getCacheKey() {
        // The key is the class name followed by the type, so each type of this fragment has its own cache key.
        return this.getClass().getSimpleName() + type;
    }

    @Override
    public int getType() {
        return super.getType();
    }

    @Override
    public void onRefreshData() {
        // Called through BaseFragment by RankChildGroupFragment.scrollToTop.
        recyclerView.scrollToPosition(0);
    }

    public String getRequestUrl(){
        String url;
        // Types 3 and 17 use the ranking URL. Type 15 and every other type use the series URL.
        switch (type){
            case 3:
            case 17:
                url = ServerApi.articleRankUrl;
                break;
            case 15:
                url = ServerApi.seriesUrl;
                break;
            default:
                url = ServerApi.seriesUrl;
                break;
        }
        return url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured here, before onCreateView passes it to the adapter and layout manager.
        context = this.getContext();
        type = getArguments().getInt("_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.fragment_muti, container, false);
        initViews(myView);
        setupList();
        return myView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // pageLoader is only set once the view is created, so a fragment destroyed before that has
        // no requests to cancel.
        if (pageLoader != null) {
            pageLoader.cancelRequests();
        }
    }
}
