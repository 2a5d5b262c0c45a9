/*
 * Shows the articles a user read on one day, picked from a calendar, as a paged list. onCreate
 * sets the layout, toolbar and icon size and registers a login-success receiver. onPostCreate then
 * builds the list controller, takes the calendar's date and asks the controller for data keyed by
 * that date's yyyyMMdd string. The controller reaches back through PageListener: onData fills the
 * list from rows stored locally under the key, while onRefresh and onLoadMore post the same date
 * to the server, and onFetchResult parses the reply, shows it and stores it under the key. All of
 * these steps share the date string, calendar and controller, so initContent must run before any
 * of them.
 */
package com.brilazo.yunkandian.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.adpater.NewsMultiTypeAdapter;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.db.NewsDao;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.listpage.ListController;
import com.brilazo.yunkandian.listpage.PageListener;
import com.brilazo.yunkandian.member.NewsInfo;
import com.brilazo.yunkandian.swipeback.app.SwipeBackActivity;
import com.brilazo.yunkandian.util.CommonUtils;
import com.brilazo.yunkandian.util.DateUtil;
import com.brilazo.yunkandian.view.ErrorView;
import com.brilazo.yunkandian.view.ExpandRelativeLayout;
import com.brilazo.yunkandian.view.HisCalendarView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadHisActivity extends SwipeBackActivity implements
        PageListener {
    private Context context;
    RecyclerView recyclerView;
    NewsMultiTypeAdapter newsAdapter;
    String tag = getClass().getSimpleName();
    private Calendar calendar;
    HisCalendarView calendarView;
    ErrorView errorView;
    RelativeLayout dateLayout, bottomLayout;
    private RelativeLayout todayLayout;
    TextView dateText;
    /**
     * The date being shown, as yyyyMMdd. It is sent to the server as readdate and passed as the
     * key for local storage and for the controller's requests, so changing it switches which day
     * every later load fetches.
     */
    String dateStr = "";
    private ListController presenter;
    /**
     * Set once in initContent from the calendar view; isWithinRange and isBeforeCurrent measure
     * other dates against it.
     */
    private Date currentDate;
    private LinearLayoutManager layoutManager;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private ReadHisLoginReceiver receiver;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ReadHisActivity.class);
        context.startActivity(intent);
    }

    /**
     * Hands the date key to the list controller, which decides what happens next.
     */
    void loadData(String key) {
        presenter.dispatchData(key);
    }

    /**
     * Tints the header arrow up or down at the same size as the other header icons, so iconSize
     * must already be set.
     */
    private void updateTopIcon(boolean up) {
        ImageView arrowIcon = (ImageView) findViewById(R.id.his_icon);
        int resId = up ? R.drawable.ic_arrow_up :
                R.drawable.ic_arrow_down;
        ImageLoader.displayImage(context, arrowIcon, resId, Color.BLACK,
                Color.parseColor("#737373"), iconSize, iconSize);
    }

    /**
     * INVISIBLE rather than GONE keeps the bar's space reserved in the layout.
     */
    private void setBottomVisible(boolean visible) {
        if (visible) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The bottom bar shows only while the calendar is away from the current date; near it, as on
     * opening, it stays hidden.
     */
    final void updateMonthState(boolean withinRange) {
        setBottomVisible(!withinRange);
    }

    // Formats the date as yyyyMMdd
    String formatDate(Date date) {
        // The shared calendar is only created in initContent, so calling this earlier throws a
        // NullPointerException. Calendar.MONTH is zero-based, hence the +1: index 0 becomes 1 and
        // is padded to "01", and a day of 7 becomes "07".
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        return year + String.format("%02d", month)
                + String.format("%02d", day);
    }

    @Override
    public void onData(Object key) {
        // Reads the rows saved under this date key by an earlier successful fetch in
        // onFetchResult.
        ArrayList<NewsInfo> list = NewsDao.getInstance(context).
                getTaggedNews((String) key);
        presenter.handleResult(list, true, true);
    }

    @Override
    public void onRefresh() {
        // A refresh and a load-more hit the same URL and differ only in the refresh flag passed to
        // the controller.
        requestHistory(ServerApi.articleGetReadByDateUrl, true);
    }

    public void requestHistory(String url, boolean refresh) {
        RequestParams params = new RequestParams();
        // The date is the only parameter set here; dateStr is also passed as the key argument of
        // fetchWithParams.
        params.put("readdate", dateStr);
        presenter.fetchWithParams(url, params, refresh, dateStr);
    }

    public boolean isWithinRange(Date time) {
        // True when CommonUtils.daysBetween gives fewer than 3 days, so results of 0, 1 and 2
        // count as within range.
        return CommonUtils.daysBetween(time, currentDate) < 3;
    }

    public boolean isBeforeCurrent(Date time) {
        // Compares the year, then the month, and ignores the day. Any date in the current month is
        // therefore not before it, while a date in an earlier month of the same year, or in any
        // earlier year, is.
        return time.getYear() < currentDate.getYear() || (time.getYear() ==
                currentDate.getYear() && time.getMonth() < currentDate.getMonth());
    }

    @Override
    public void onFetchResult(String result, boolean refresh, Object key) {
        try {
            JSONObject object = new JSONObject(result);
            boolean status = object.getBoolean("status");
            int code = object.getInt("code");
            ArrayList<NewsInfo> readList = new ArrayList<>();
            if (status) {
                JSONObject data = object.getJSONObject("data");
                int totalPage = data.getInt("totalPage");
                int currentPage = data.getInt("currentPage");
                // Records the server's page position on the controller. hasMore is true only while
                // currentPage is below totalPage: page 2 of 3 allows more, page 3 of 3 does not.
                presenter.setPage(currentPage);
                presenter.setHasMore(currentPage >= totalPage ? false :
                        true);
                JSONArray array = data.getJSONArray("result");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject infoObject = array.getJSONObject(i);
                    NewsInfo info = new NewsInfo();
                    info.id = infoObject.getString("id");
                    info.title = infoObject.getString("title");
                    info.time = infoObject.getLong("uptime");
                    info.showType = NewsInfo.mapShowType(infoObject
                            .getInt("showtype"));
                    info.timeText = DateUtil.formatTime(info.time, true);
                    // Each row carries, in typeCode, the page number it came from.
                    info.typeCode = currentPage;
                    readList.add(info);
                }
                presenter.handleResult(readList, refresh, false);
                // A copy: saveTaggedNews drops the rows already stored from the list it is given,
                // and readList is the one the list now shows.
                NewsDao.getInstance(context).saveTaggedNews(new ArrayList<>(readList),
                        (String) key);
            } else {
                // These codes are checked only when status is false. 10001 reports an expired
                // login to the controller, 40020 passes the still-empty readList, and any other
                // code passes null.
                if (code == 10001) {
                    presenter.notifyLoginExpired();
                } else if (code == 40020) {
                    presenter.handleResult(readList, refresh, false);
                } else {
                    presenter.handleResult(null, refresh, false);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON, including a missing field in any single row, is handed on as a null
            // result; rows parsed before the error are discarded.
            presenter.handleResult(null, refresh, false);
        }
    }

    @Override
    public void onLoadMore() {
        requestHistory(ServerApi.articleGetReadByDateUrl, false);
    }

    @Override
    public void onRetry() {
        // With an empty adapter the retry is a refresh; with rows shown it is a load-more, so the
        // shown rows are kept.
        if (newsAdapter.isEmpty()) {
            onRefresh();
        } else {
            onLoadMore();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_his);
        context = this;
        // Computed here, before initToolbar and onPostCreate, because updateTopIcon and
        // initContent size their icons with it.
        iconSize = CommonUtils.dpToPx(context, 24.0F);
        initToolbar();
        bindViews();
        // Listens for AccountStore's login-success broadcast for as long as the activity exists.
        receiver = new ReadHisLoginReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(AccountStore.loginSuccessAction);
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        // The presenter is only built in onPostCreate, so it can still be null if the activity is
        // destroyed before then.
        if (presenter != null) {
            presenter.cancelRequests();
        }
    }

    @Override
    public String getCacheKey() {
        // The simple class name, ReadHisActivity, serves as the cache key.
        return tag;
    }

    private void initToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        View actionBar = View.inflate(context, R.layout.actionbar_up, null);
        actionBar.setBackgroundColor(Color.TRANSPARENT);
        // Custom-view mode replaces the default title and home button with the inflated
        // actionbar_up layout.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(actionBar,
                new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = (TextView) actionBar
                .findViewById(R.id.tv_manage_confirm);
        title.setTextColor(Color.WHITE);
        title.setText("阅读历史");
        title.setTextColor(Color.WHITE);
        ImageView rightIcon = (ImageView) actionBar
                .findViewById(R.id.action_ok);

        int RICON_SIZE = CommonUtils.dpToPx(context, 24.0F);
        ImageLoader.displayImage(context, rightIcon,
                R.drawable.ic_back, Color.BLACK, Color.WHITE,
                RICON_SIZE, RICON_SIZE);
        // The back tap target is the container around the icon; taps elsewhere on the custom bar
        // go to ReadHisScrollTopListener.
        findViewById(R.id.action_ok_container).setOnClickListener(new
                ReadHisBackClickListener(this));
        actionBar.setOnClickListener(new ReadHisScrollTopListener(this));
    }

    private void bindViews() {
        // Each view is looked up here in onCreate, and initContent, which runs later in
        // onPostCreate, relies on every one of them being set.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        errorView = (ErrorView) findViewById(R.id.error_view);
        calendarView = (HisCalendarView) findViewById(R.id.calendarview);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        dateLayout = (RelativeLayout) findViewById(R.id.date_layout);
        dateText = (TextView) findViewById(R.id.date_text);
        todayLayout = (RelativeLayout) findViewById(R.id.today_layout);
        expandLayout = (ExpandRelativeLayout) findViewById(R.id.expand_layout);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initContent();
    }

    private void initContent() {
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        newsAdapter = new NewsMultiTypeAdapter(context, recyclerView);
        newsAdapter.setDisplayFlag(false);
        newsAdapter.setDisplayMode(12);
        // The controller is given the list, its layout manager, the adapter and the error view.
        // setListener must come before loadData so that the callbacks reach this activity.
        presenter = new ListController(this, recyclerView, layoutManager,
                newsAdapter, errorView);
        presenter.setListener(this);
        recyclerView.setAdapter(newsAdapter);
        // Created before formatDate is first called further down in this method.
        calendar = Calendar.getInstance();
        calendarView.setOnItemClickListener(new ReadHisDateChangeListener(this));
        calendarView.setOnCollseListens(new ReadHisCalendarListener(this));
        presenter.addDivider();
        ImageView rightIcon = (ImageView) findViewById(R.id.right_icon);
        ImageLoader.displayImage(context, rightIcon, R.drawable.ic_day,
                Color.BLACK,
                Color
                        .parseColor("#737373"), iconSize, iconSize);
        ImageView downIcon = (ImageView) findViewById(R.id.up_icon);
        ImageLoader.displayImage(context, downIcon, R.drawable.ic_down,
                Color.BLACK, Color
                        .parseColor("#737373"), iconSize, iconSize);
        updateTopIcon(true);
        String t = calendarView.getYearAndmonth();
        // The calendar view supplies the starting date, which becomes currentDate, dateStr and
        // selectedDate.
        currentDate = calendarView.getCalendatData();
        dateStr = formatDate(currentDate);
        selectedDate = dateStr;
        dateText.setText("" + t);
        dateLayout.setOnClickListener(clickListener);
        todayLayout.setOnClickListener(clickListener);
        bottomLayout.setOnClickListener(clickListener);
        errorView.setState(10);
        // Hidden at start, while the calendar is on the current date.
        setBottomVisible(false);
        loadData(dateStr);
        // The arrow is drawn up earlier in this method and then down here, so it ends pointing
        // down, matching the collapse that follows.
        updateTopIcon(false);
        expandLayout.collapse();
    }

    ExpandRelativeLayout expandLayout;
    private String selectedDate = "";
    long requestTime;
    int iconSize;

    /**
     * Built during field initialization with this activity; the same listener handles taps on the
     * date, today and bottom layouts.
     */
    View.OnClickListener clickListener = new ReadHisMenuClickListener(this);

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPullRefresh() {

    }

    /**
     * Like setBottomVisible, it hides the layout with INVISIBLE so its space is kept.
     */
    final void setDateLayoutVisible(boolean visible) {
        if (visible) {
            dateLayout.setVisibility(View.VISIBLE);
        } else {
            dateLayout.setVisibility(View.INVISIBLE);
        }
    }
}
