/*
 * Lists the user's withdrawal records page by page. onPostCreate builds the RecyclerView with a
 * bottom divider and an IncomeAdapter, then requests page 1. loadPage posts to the cash record URL
 * with a GetCashProgressResponseHandler, and handleResponse turns its reply into Message objects
 * for handler. currentPage, hasMore and loading hold the paging state between requests. Requests
 * are posted under the class name as a tag, so onDestroy can cancel them.
 */
package com.brilazo.yunkandian.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.adpater.IncomeAdapter;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.member.IncomeInfo;
import com.brilazo.yunkandian.util.CommonUtils;
import com.brilazo.yunkandian.util.HttpHelper;
import com.brilazo.yunkandian.view.BottomDividerBuilder;
import com.brilazo.yunkandian.view.ErrorView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现进度
 */
public class GetCashProgrssActivity extends CommandActivity {
    private Context context;

    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    IncomeAdapter adapter;
    ErrorView errorView;

    /**
     * Set when loadPage starts. It is cleared in loadPage when offline, or at the end of
     * handleResponse after parsing.
     */
    boolean loading = false;
    public boolean hasMore;
    /**
     * Page number last returned by the server; it stays 0 until the first reply is parsed.
     */
    private int currentPage = 0;

    /**
     * Also passed to postWithTag, so HttpHelper.cancelRequests in onDestroy can find the requests
     * posted from here.
     */
    String tag = getClass().getSimpleName();

    View.OnClickListener itemClickListener = new GetCashProgressRefreshListener(this);

    /**
     * Target of every message that handleResponse sends.
     */
    Handler handler = new GetCashProgressHandler(this);

    private void initToolbar() {
        Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);

        View customTitle = View.inflate(context,
                R.layout.toolbar_title_layout, null);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(customTitle,
                new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView titleText = (TextView) customTitle
                .findViewById(R.id.title_text);
        titleText.setText("提现进度");

        ImageView rightIcon = (ImageView) customTitle
                .findViewById(R.id.title_right_icon);
        int sd = CommonUtils.dip2px(context, 24.0F);
        ImageLoader.setTintedIcon(context, rightIcon, R.drawable.icon_right_back, Color.BLACK,
                Color.WHITE, sd, sd);
        findViewById(R.id.title_back).setOnClickListener(
                new GetCashProgressBackListener(this));
        // A tap anywhere on the custom title goes to GetCashProgressScrollToTopListener.
        customTitle.setOnClickListener(new GetCashProgressScrollToTopListener(this));
    }

    public static void start(Context context){
        Intent intent = new Intent();
        intent.setClass(context, GetCashProgrssActivity.class);
        context.startActivity(intent);
    }

    /**
     * refresh is true for the first load or a reload and false for an append. An empty reply is
     * sent as what 70 with arg1 3. A false status is sent as what 70 with arg1 23, the same
     * message as an empty first page, and the code field is not read.
     */
    final void handleResponse(String response, boolean refresh) {
        if (TextUtils.isEmpty(response)) {
            handler.sendMessage(Message.obtain(handler,
                    70, 3, -1));
        } else {
            try {
                JSONObject jsonObject = new JSONObject(response);
                boolean status = jsonObject.getBoolean("status");
                if (status) {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    currentPage = dataObject.getInt("currentPage");
                    int tPage = dataObject.getInt("totalPage");
                    // With currentPage 3 and totalPage 3, hasMore becomes false; with currentPage
                    // 1 of 3 it is true.
                    hasMore = (currentPage < tPage);
                    JSONArray listJsonArray = dataObject
                            .getJSONArray("list");

                    // Each row is built with IncomeInfo.fromWithdrawJson. A missing data, list or
                    // page key throws JSONException and lands in the catch below.
                    ArrayList<IncomeInfo> profitInfos = new ArrayList<>();
                    for (int i = 0; i < listJsonArray.length(); i++) {
                        profitInfos.add(IncomeInfo
                                .fromWithdrawJson(listJsonArray.getJSONObject(i)));
                    }

                    if (profitInfos.isEmpty()) {
                        if (refresh) {
                            handler.sendMessage(Message.obtain(handler,
                                    70, 23, -1));
                        } else {
                            handler.sendMessage(Message.obtain(handler,
                                    71, 10, -1));
                        }

                    } else {
                        // arg1 1 replaces the adapter contents and -1 appends to them; the list is
                        // the message obj.
                        if (refresh) { //下拉刷新/首次加载
                            handler.sendMessage(Message.obtain(handler,
                                    69, 1, -1, profitInfos));
                        } else { //加载更多          添加
                            handler.sendMessage(Message.obtain(handler,
                                    69, -1, -1, profitInfos));
                        }
                    }
                } else {
                    handler.sendMessage(Message.obtain(handler,
                            70, 23, -1));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Parse failures carry arg1 4, sent as what 70 on refresh and as 71 on append.
                if (refresh) {
                    handler.sendMessage(Message.obtain(handler, 70,
                            4, -1));
                } else
                    handler.sendMessage(Message.obtain(handler,
                            71, 4, -1));

            }
            loading = false;
        }
    }

    /**
     * Offline, no request is sent: the error view shows state 1 for an empty list, otherwise the
     * footer does. Online, the error view is set to state 5 for an empty list or 10 otherwise, and
     * then the request is posted.
     */
    private void loadPage(final boolean refresh) {
        loading = true;
        boolean networkAvailable = ServerApi.isNetworkAvailable(context);

        if (!networkAvailable) {
            if (adapter.isEmpty())
                errorView.setState(1);
            else {
                adapter.setFooterState(1);
            }
            loading = false;
        } else {
            if (adapter.isEmpty()) {
                errorView.setState(5);
            } else {
                errorView.setState(10);
            }

            // The page is 1 for a refresh or an empty list, else currentPage + 1, so after page 2
            // has loaded an append asks for page 3.
            int page = 1;
            if (!refresh && !adapter.isEmpty()) {
                page += currentPage;
            }
            RequestParams params = new RequestParams();
            params.put("page", page);
            HttpHelper.postWithTag(context, ServerApi.cashRecordUrl, params,
                    new GetCashProgressResponseHandler(this, refresh), tag);
        }
    }

    private void bindViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        errorView = (ErrorView) findViewById(R.id.errorView);
    }

    private void initList() {
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // The divider colour and size come from resources. The result of setColor is cast back to
        // BottomDividerBuilder so setSize can be chained.
        BottomDividerBuilder bottomDividerBuilder = new BottomDividerBuilder(context);
        BottomDividerBuilder builder= (BottomDividerBuilder) bottomDividerBuilder.setColor(context.getResources().getColor(R.color.bottom_divider));
        recyclerView.addItemDecoration(builder.setSize(getResources().getDimensionPixelSize(R.dimen.divider_size)).build());

        adapter = new IncomeAdapter(context, recyclerView);

        recyclerView.setAdapter(adapter);
        adapter.setFooterShown(true);
        errorView.setState(5);

        initListeners();
        loadPage(true);
    }

    /**
     * Footer retry sets the footer to state 5 and asks again for the next page.
     */
    final void retry() {
        adapter.setFooterState(5);
        loadPage(false);
    }

    /**
     * With no rows, loading more falls back to refresh, which clears the adapter and asks for page
     * 1.
     */
    final void loadMore() {
        if (adapter.isEmpty()) refresh();
        else loadPage(false);
    }

    private void initListeners() {
        recyclerView.addOnScrollListener(new GetCashProgressScrollListener(this));
        adapter.setFooterClickListener(itemClickListener);
        errorView.setRetryOnClik(new GetCashProgressReloadListener(this));
    }

    private void refresh() {
        adapter.clearData();
        loadPage(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_record);
        context = this;
        initToolbar();
        bindViews();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
    }

    /**
     * Cancels the requests posted under tag when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpHelper.cancelRequests(tag);
    }
}
