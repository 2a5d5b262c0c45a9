/*
 * List fragment that builds a RecyclerView with a SubScribeAdapter created with "-3". It wires a
 * ListController to the layout's list and error views and registers itself as that controller's
 * page listener. Every PageListener callback is empty, so nothing here fetches or shows data.
 * Pending controller requests are cancelled when the fragment is destroyed.
 */
package com.brilazo.yunkandian.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.adpater.SubScribeAdapter;
import com.brilazo.yunkandian.listpage.ListController;
import com.brilazo.yunkandian.listpage.PageListener;
import com.brilazo.yunkandian.view.ErrorView;

public class SubSearchChildFragment extends Fragment implements PageListener {

    private Context context;
    private RecyclerView recyclerView;
    private SubScribeAdapter adapter;
    private ErrorView errorView;
    private LinearLayoutManager layoutManager;
    private ListController listLoader;

    private void initViews(View view) {
        errorView = (ErrorView) view.findViewById(R.id.fragment_error);
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_list);
    }

    private void initList() {
        // Adapter and layout manager must both exist before the ListController is built, since the
        // controller receives them.
        adapter = new SubScribeAdapter(this, recyclerView, "-3");
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        listLoader = new ListController(getActivity(), recyclerView, layoutManager, adapter, errorView);
        listLoader.setListener(this);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onData(Object data) {

    }

    @Override
    public void onFetchResult(String content, boolean isLoadMore, Object obj) {

    }

    @Override
    public void onPullRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public String getCacheKey() {
        // The cache key follows the class's simple name, so each instance of this class shares one
        // entry.
        return this.getClass().getSimpleName();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is captured here so it is ready when onCreateView builds the list.
        context = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so no container supplies layout params for the root.
        View root = inflater.inflate(R.layout.fragment_list2, null);
        initViews(root);
        initList();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before onCreateView created the controller.
        if (listLoader != null) {
            listLoader.cancelRequests();
        }
    }
}
