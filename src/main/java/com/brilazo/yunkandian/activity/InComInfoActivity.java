/*
 * Shows the user's income detail list, with three totals (overall, normal and today) above it.
 * Paging, loading states and requests are handed to a ListController built in initList. Because
 * this activity implements PageListener, the controller calls onRefresh, onLoadMore and onRetry,
 * which go through requestPage, and it returns replies through onFetchResult. The totals shown
 * first come from a cached string in PrefsHelper and are replaced when a refreshed reply carries a
 * finance object. updateRunnable is posted to a view to apply them, and onDestroy removes that
 * runnable and cancels the controller's requests.
 */
package com.brilazo.yunkandian.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PersistableBundle;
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
import com.brilazo.yunkandian.adpater.IncomeDetailAdapter;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.member.IncomeInfo;
import com.brilazo.yunkandian.swipeback.app.SwipeBackActivity;
import com.brilazo.yunkandian.util.CommonUtils;
import com.brilazo.yunkandian.util.PrefsHelper;
import com.brilazo.yunkandian.listpage.ListController;
import com.brilazo.yunkandian.listpage.PageListener;
import com.brilazo.yunkandian.view.BottomDividerBuilder;
import com.brilazo.yunkandian.view.ErrorView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进账明细
 */
public class InComInfoActivity extends SwipeBackActivity
        implements PageListener {
    /**
     * 启动本页
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, InComInfoActivity.class);
        context.startActivity(intent);
    }

    private Context context;

    RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private IncomeDetailAdapter adapter;

    private ErrorView errorView;
    private ListController presenter;

    /* 收入信息 */
    float normalIncome;
    /**
     * Together with normalIncome and totalAmount, this is filled from the cache in initList and
     * from finance on refresh. All three are set to -1 after a refresh fails to parse.
     */
    float todayIncome;
    float totalAmount;
    TextView normalText;
    TextView todayText;
    TextView amountText;
    long timestamp;

    private void initToolbar() {
        Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);

        View customTitle = View.inflate(context, R.layout.toolbar_title_layout, null);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(customTitle,
                new ActionBar.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
        );

        TextView titleText = (TextView) customTitle.findViewById(R.id.title_text);
        titleText.setText("收入明细");

        ImageView rightIcon = (ImageView) customTitle.findViewById(R.id.title_right_icon);
        int sd = CommonUtils.dip2px(context, 24.0F);
        ImageLoader.setTintedIcon(context, rightIcon, R.drawable.icon_right_back, Color.BLACK, Color.WHITE, sd, sd);

        findViewById(R.id.title_back).setOnClickListener(
                new InComInfoBackListener(this)
        );

        customTitle.setOnClickListener(new InComInfoScrollToTopListener(this));
    }

    private void bindViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        errorView = (ErrorView) findViewById(R.id.errorView);
        amountText = (TextView) findViewById(R.id.income_amount_textView);
        todayText = (TextView) findViewById(R.id.today_income_textView);
        normalText = (TextView) findViewById(R.id.income_normal_textView);
    }

    /**
     * Builds the list, the divider and the controller, shows the cached totals, then starts the
     * first load through onRefresh.
     */
    private void initList() {
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        BottomDividerBuilder bottomDividerBuilder = new BottomDividerBuilder(context);
        BottomDividerBuilder builder = (BottomDividerBuilder) bottomDividerBuilder.setColor(context.getResources().getColor(R.color.color_f2));
        recyclerView.addItemDecoration(builder.setSize(getResources().getDimensionPixelSize(R.dimen.divider_size)).build());
        adapter = new IncomeDetailAdapter(context, recyclerView);
        adapter.setHeaderShown(false);
        adapter.setFooterShown(true);
        recyclerView.setAdapter(adapter);

        presenter = new ListController(this, recyclerView, layoutManager, adapter, errorView);
        presenter.setListener(this);

        // 显示缓存中的进账金额
        String incomeStr = PrefsHelper.getIncome(context);
        // The cache holds "total;normal;today", the order onFetchResult writes. For "12.5;3.0;1.2"
        // the split gives three parts, so totalAmount is 12.5, normalIncome 3.0 and todayIncome
        // 1.2. Any other number of parts is ignored, and a part that is not a number stops the
        // parse before updateRunnable is posted.
        if (!TextUtils.isEmpty(incomeStr) && incomeStr.contains(";")) {
            String[] incomeArr = incomeStr.split(";");
            if (incomeArr.length == 3) {
                try {
                    totalAmount = Float.valueOf(incomeArr[0]);
                    normalIncome = Float.valueOf(incomeArr[1]);
                    todayIncome = Float.valueOf(incomeArr[2]);
                    // Posting queues the update on the list view, so it runs after the current
                    // setup finishes.
                    recyclerView.post(updateRunnable);
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
            }
        }

        onRefresh();
    }

    public String tag = getClass().getSimpleName();

    /* 数据加载监听器实现代码 */

    @Override
    public void onPullRefresh() {

    }

    @Override
    public void onRefresh() {
        requestPage(ServerApi.incomeDetailUrl, true);
    }

    @Override
    public void onLoadMore() {
        requestPage(ServerApi.incomeDetailUrl, false);
    }

    /**
     * With an empty adapter a retry repeats the first-page load; otherwise it retries the next
     * page.
     */
    @Override
    public void onRetry() {
        if (adapter.isEmpty()) onRefresh();
        else onLoadMore();
    }

    /**
     * The page is 1 on refresh, otherwise the controller's page plus 1, so after page 2 an append
     * asks for page 3. The key from getCacheKey goes to the controller with each request.
     */
    public void requestPage(String url, boolean refresh) {
        RequestParams params = new RequestParams();
        params.put("page", refresh ? 1 : presenter.getPage() + 1);
        presenter.fetchWithParams(url, params, refresh, getCacheKey());
    }

    @Override
    public void onFetchResult(String response, boolean refresh, Object extra) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean status = jsonObject.getBoolean("status");
            int responseCode = jsonObject.getInt("code");
            if (status) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                JSONArray listJsonArray = dataObject.getJSONArray("list");
                int currentPage = dataObject.getInt("currentPage");
                int totalPage = dataObject.getInt("totalPage");
                presenter.setPage(currentPage);
                presenter.setHasMore(currentPage < totalPage);

                // 仅在刷新时更新并缓存收入信息
                if (refresh && !dataObject.isNull("finance")) {
                    JSONObject financeObject = dataObject.getJSONObject("finance");
                    totalAmount = (float) financeObject.getDouble("amount");
                    todayIncome = (float) financeObject.getDouble("todayincome");
                    normalIncome = (float) financeObject.getDouble("normal");

                    // Writes the totals in the same "total;normal;today" order that initList reads
                    // back, e.g. "12.5;3.0;1.2".
                    StringBuffer sb = new StringBuffer();
                    sb.append(totalAmount + ";" + normalIncome + ";" + todayIncome);
                    PrefsHelper.saveIncome(context, sb.toString());
                }

                ArrayList<IncomeInfo> profitInfos = new ArrayList<>();
                for (int i = 0; i < listJsonArray.length(); i++) {
                    profitInfos.add(IncomeInfo
                            .fromJson(listJsonArray.getJSONObject(i)));
                }
                presenter.handleResult(profitInfos, refresh, false);
            } else {
                // Code 10001 means the login expired; any other false status shows the error state.
                if (responseCode == 10001) {
                    presenter.notifyLoginExpired();
                } else {
                    presenter.handleResult(null, refresh, false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.log(tag, "tree this is jsonexception:" + e.toString());
            presenter.handleResult(null, refresh, false);
            // A failed refresh sets the three totals to -1 before updateRunnable is posted below.
            if (refresh) {
                totalAmount = -1;
                todayIncome = -1;
                normalIncome = -1;
            }
        }
        // Posted after each reply that gets through the try block or its catch, so the totals are
        // refreshed on the view's queue on success and on failure alike.
        todayText.post(updateRunnable);
    }

    @Override
    public void onData(Object result) {

    }

    /**
     * Built with this activity; it is posted from initList and onFetchResult and removed in
     * onDestroy.
     */
    Runnable updateRunnable = new InComInfoUpdateTask(this);

    /**
     * The key is the simple class name, InComInfoActivity, and it is sent with every page request.
     */
    @Override
    public String getCacheKey() {
        return getClass().getSimpleName();
    }

    /**
     * onCreate builds the list directly, so the first load starts here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income);

        context = this;

        initToolbar();
        bindViews();
        initList();
    }

    /**
     * Removes the pending totals update and cancels the controller's requests; both fields are
     * null-checked first.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (todayText != null) {
            todayText.removeCallbacks(updateRunnable);
        }
        if (presenter != null)
            presenter.cancelRequests();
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
     * This overload calls initList again, which creates a new adapter and controller and starts
     * another refresh.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState,
                             PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
        initList();
    }


}
