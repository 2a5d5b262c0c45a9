/*
 * Lists subscribable items for one category id and marks each one subscribed when its id is among
 * the local subscriptions stored under "-1". For category "-1", onPullRefresh reads that local
 * list through dispatchData(0) and onData, with paging disabled. Other categories fetch pubsUrl
 * pages with catid and page parameters. onCreate registers a receiver for ACTION_CHANGE_SUB_ONE,
 * and onDestroy unregisters it, so the two calls stay paired.
 */
package com.brilazo.yunkandian.fragment;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.adpater.SubScribeAdapter;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.db.NewsDao;
import com.brilazo.yunkandian.member.SubScribeInfo;
import com.brilazo.yunkandian.util.BroadcastActions;
import com.brilazo.yunkandian.util.CommonUtils;
import com.brilazo.yunkandian.listpage.ListController;
import com.brilazo.yunkandian.listpage.PageListener;
import com.brilazo.yunkandian.view.BottomDividerBuilder;
import com.brilazo.yunkandian.view.ErrorView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectSubFragment extends BaseFragment implements PageListener {

    private LinearLayoutManager layoutManager;

    private ErrorView errorView;

    private RecyclerView recyclerView;

    private ListController listLoader;

    /**
     * Read from the "_id" argument. "-1" selects the local list, and the value must be numeric,
     * because initViews parses it with Long.valueOf.
     */
    private String categoryId;

    private SubscribeChangeReceiver receiver;

    private Context context;

    SubScribeAdapter adapter;

    public static SelectSubFragment newInstance(String cid) {
        SelectSubFragment fragment = new SelectSubFragment();
        Bundle bundle = new Bundle();
        bundle.putString("_id", cid);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void bindViews(View convertView) {
        recyclerView = (RecyclerView) convertView.findViewById(R.id.recycle_view);
        errorView = (ErrorView) convertView.findViewById(R.id.error_view);

    }

    /**
     * Matches by id with a linear scan of the local list; each stored info.id must be non-null.
     */
    private boolean isSubscribed(ArrayList<SubScribeInfo> subScribeInfos, SubScribeInfo subScribeInfo) {

        for (SubScribeInfo info : subScribeInfos) {
            if (info.id.equals(subScribeInfo.id)) {
                return true;
            }
        }

        return false;
    }

    private void initViews() {

        adapter = new SubScribeAdapter(this, recyclerView, categoryId);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setAdapter(adapter);
        adapter.setFooterShown(true);

        errorView.setBackgroundColor(Color.WHITE);

        listLoader = new ListController(getActivity(), recyclerView, layoutManager, adapter, errorView);

        // Categories of -1 or more get a divider inset 72 dp on the left; lower values, for
        // example -2, use the controller's addDivider.
        if (Long.valueOf(categoryId) >= -1) {
            BottomDividerBuilder drawableDivider = new BottomDividerBuilder(context);
            recyclerView.addItemDecoration(((BottomDividerBuilder) ((BottomDividerBuilder) drawableDivider.setOffsets(CommonUtils.dip2px(context, 72.0F), 0)
                    .setColor(context.getResources().getColor(R.color.line)))
                    .setSize(context.getResources().getDimensionPixelSize(R.dimen.line_height)))
                    .build());

        } else {
            listLoader.addDivider();
        }


        // The listener is set before onPullRefresh starts the first load.
        listLoader.setListener(this);

        if (!categoryId.equals("-1")) {
            errorView.setBackgroundColor(Color.WHITE);
        }

        onPullRefresh();
    }

    @Override
    public void onRefresh() {
        loadData(ServerApi.pubsUrl, true);
    }

    /**
     * Sets the error view state directly, so it works only after bindViews.
     */
    @Override
    public void setPageIndex(int index) {
        errorView.setState(index);
    }

    @Override
    public void onData(Object params) {
        // The whole local list under "-1" is returned at once, so paging is turned off and the
        // result is treated as a refresh.
        ArrayList<SubScribeInfo> subscibeLocal = NewsDao.getInstance(context).getSubscribes(String.valueOf(-1));
        listLoader.setPagingDisabled(true);
        listLoader.handleResult(subscibeLocal, true, true);
    }

    @Override
    public void loadData(String url, boolean isRefresh) {

        RequestParams params = new RequestParams();
        params.put("catid", categoryId);

        int page = listLoader.getPage();
        // A refresh asks for page 1; otherwise the controller's page plus one.
        page = isRefresh ? 1 : page + 1;
        params.put("page", page);

        listLoader.fetchWithParams(url, params, isRefresh, getCacheKey());
    }

    @Override
    public void onFetchResult(String result, boolean isRefresh, Object flag) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            if (jsonObject.getBoolean("status")) {
                ArrayList<SubScribeInfo> subscibeNet = new ArrayList<>();
                // Local subscriptions are read once per response and used to mark every fetched
                // item.
                ArrayList<SubScribeInfo> dbIntences = NewsDao.getInstance(context).getSubscribes("-1");


                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray result_array = data.getJSONArray("result");
                String prefix = data.getString("prefix");

                for (int i = 0; i < result_array.length(); i++) {
                    JSONObject res = result_array.getJSONObject(i);
                    SubScribeInfo subscribeInfo = SubScribeInfo.fromJson(res);
                    subscribeInfo.subscribed = isSubscribed(dbIntences, subscribeInfo);

                    // A thumb not starting with "http" gets the response prefix in front, for
                    // example prefix + "a.png".
                    boolean startsWithHttp = subscribeInfo.thumb.startsWith("http");
                    if (!startsWithHttp) {
                        subscribeInfo.thumb = prefix + subscribeInfo.thumb;
                    }

                    subscibeNet.add(subscribeInfo);
                }

                int current = data.getInt("currentPage");
                int total = data.getInt("totalPage");

                // For example, current 1 with total 4 leaves more pages.
                listLoader.setHasMore(current < total);
                listLoader.setPage(current);
                listLoader.handleResult(subscibeNet, isRefresh, false);
            } else {
                // A false status is reported to the controller as a failure with null.
                listLoader.handleResult(null, isRefresh, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(getCacheKey(), "tree json exception:" + e.toString());
            listLoader.handleResult(null, isRefresh, false);
        }
    }


    @Override
    public void onPullRefresh() {
        // Only the string "-1" takes the local path; everything else goes to the network.
        if (categoryId.equals("-1")) {
            listLoader.dispatchData(0);
        } else {
            onRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        int page = listLoader.getPage();
        loadData(ServerApi.pubsUrl, false);
    }

    @Override
    public void onRetry() {
        // An empty list reloads from the first page; otherwise the next page is requested.
        if (adapter.isEmpty()) {
            onPullRefresh();
        } else {
            onLoadMore();
        }
    }

    @Override
    public String getCacheKey() {
        return getClass().getSimpleName();
    }

    @Override
    public int getType() {
        // Returns the controller's current page number.
        return listLoader.getPage();
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
    }

    @Override
    public void onRetry2() {

    }

    public boolean isAdapterEditing() {
        // Returns false before initViews has created the adapter.
        return adapter != null ? adapter.isSelectionDirty() : false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categoryId = getArguments().getString("_id");
        context = getContext();

        // The receiver is tied to this fragment and registered on the context taken just above.
        receiver = new SubscribeChangeReceiver(this);
        final IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_CHANGE_SUB_ONE);
        context.registerReceiver(receiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_select_sub, container, false);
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
        // Unregisters the receiver that onCreate registered.
        context.unregisterReceiver(receiver);
    }

}
