/*
 * Shows a paged list of articles from ServerApi.articleIndexUrl under a custom toolbar title and
 * close button. onCreate builds the toolbar and finds the views. onPostCreate then wires the
 * RecyclerView, NewsItemAdapter, ErrorView and a ListPresenter, and starts the first load. Each
 * page reply comes back through onResult, which parses it, tracks currentPage and whether more
 * pages remain, and passes the items to the presenter. currentPage is the state that loadPage and
 * onResult share.
 */
package com.brilazo.yunkandian.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.adpater.NewsItemAdapter;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.member.NewsInfo;
import com.brilazo.yunkandian.util.CommonUtils;
import com.brilazo.yunkandian.util.ListPresenter;
import com.brilazo.yunkandian.view.BottomDividerBuilder;
import com.brilazo.yunkandian.view.ErrorView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class demoActivity extends AppCompatActivity {
    private Context context;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private NewsItemAdapter adapter;
    private ErrorView errorView;
    private ListPresenter listLoader;
    /**
     * Last page number the server reported. It stays 0 until the first successful reply, so the
     * first load asks for page 1.
     */
    private int currentPage = 0;
    /**
     * Log tag taken from the runtime class name.
     */
    private String tag = getClass().getSimpleName();


    private void initToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title layout replaces the standard action-bar title. Setting the display options to
        // DISPLAY_SHOW_CUSTOM alone also hides the standard title and home views.
        View titleView = View.inflate(context, R.layout.layout_title, null);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(titleView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
        TextView textView = (TextView)titleView.findViewById(R.id.title_text);
        textView.setText("提现进度");
        ImageView closeBack = (ImageView) titleView.findViewById(R.id.discard_button);

        // 24 dp converted to pixels for the screen density, and used for both size arguments of
        // the close icon.
        int size = CommonUtils.dipToPx(context, 24.0F);
        ImageLoader.display(
                context,
                closeBack,
                R.drawable.close_back,
                Color.BLACK,
                Color.parseColor("#737373"),
                size,
                size);
        // The click listener is set on close_layout rather than on the closeBack icon itself.
        findViewById(R.id.close_layout).setOnClickListener(new DemoCloseListener(this));
    }

    private void initViews()
    {
        recyclerView = (RecyclerView) findViewById(R.id.log_list);
        errorView = (ErrorView)findViewById(R.id.log_error_view);
    }

    /**
     * Runs from onPostCreate, after initViews has found recyclerView and errorView; before that,
     * those fields are null.
     */
    private void initList() {

        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        //添加分割线

        BottomDividerBuilder builder = new BottomDividerBuilder(context);
        recyclerView.addItemDecoration(
                builder
                        .setColor(
                                context.getResources().getColor(
                                        R.color.divider_color))
                        .setSize(
                                getResources().getDimensionPixelSize(
                                        R.dimen.bug_divider_height)).build());


        adapter = new NewsItemAdapter(this, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setHideBadge(true);
        errorView.setState(5);

        // The presenter gets the same view, layout manager, adapter and error view, so it drives
        // the list set up just above.
        listLoader = new ListPresenter(
                this,
                recyclerView,
                layoutManager,
                adapter, errorView);
        listLoader.setCallback(new DemoListCallback(this));

        // Starts the first load as soon as the list is wired.
        refresh();
    }

    /**
     * Clears the adapter, then requests page currentPage + 1 without reload. On the first call
     * that is page 1.
     */
    public void refresh() {
        adapter.clearData();
        loadPage(ServerApi.articleIndexUrl, false);
    }


    /**
     * reload true always asks for page 1, and otherwise the page after currentPage. For example,
     * after a reply with currentPage 2, a call without reload sends page=3.
     */
    public void loadPage(String url, boolean reload){
        int page;
        if (reload) {
            page = 1;
        } else {
            page = currentPage + 1;
        }
        RequestParams params = new RequestParams();
        params.put("page", page);
        listLoader.loadData(url, params, reload);
    }

    public void onLoadMore() {
        loadPage(ServerApi.articleIndexUrl, false);
    }

    /**
     * Parses one page reply. The code and totalCount values are read only to require their keys,
     * and any missing key or bad JSON makes the result null. With status true, currentPage and
     * hasMore are updated, and each result entry becomes a NewsInfo built with the shared prefix.
     * With status false, the result is null and hasMore is left as it was.
     */
    public void onResult(String jsonStr, boolean reload) {
        ArrayList<NewsInfo> bugs = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            jsonObject.getInt("code");
            boolean result = jsonObject.getBoolean("status");
            String msg = jsonObject.getString("msg");
            Logger.log(tag, "tree this is reruen msg:" + msg);
            if (result) {
                bugs = new ArrayList<NewsInfo>();
                JSONObject data = jsonObject.getJSONObject("data");

                currentPage = data.getInt("currentPage");
                int totalPage = data.getInt("totalPage");
                data.getInt("totalCount");
                // For example, currentPage 2 and totalPage 5 give true, while currentPage 5 and
                // totalPage 5 give false.
                boolean hasMore = currentPage < totalPage;
                JSONArray results = data.getJSONArray("result");
                String prefix = data.getString("prefix");
                for (int i = 0; i < results.length(); i++) {
                    NewsInfo bug = NewsInfo.fromSearchJson(
                            results.getJSONObject(i), prefix);
                    bugs.add(bug);
                }
                listLoader.setHasMore(hasMore);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse error part-way through discards the items already built, and currentPage may
            // already hold the new value.
            bugs = null;
        }
        // Called for every reply, so failures reach the presenter as null.
        listLoader.sendResult(bugs,reload);
    }

    /**
     * In either branch, page 1 is requested with reload true.
     */
    public void onRefresh() {
        if (adapter.isEmpty()) {
            loadPage(ServerApi.articleIndexUrl, true);
        } else {
            loadPage(ServerApi.articleIndexUrl, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        context = this;
        initToolbar();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // listLoader is created in onPostCreate, so this relies on onPostCreate having run.
        listLoader.cancelMessages();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The list is built here, after onCreate has set context and found the views.
        initList();
    }
}
