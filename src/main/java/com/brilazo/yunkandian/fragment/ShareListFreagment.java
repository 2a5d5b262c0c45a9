/*
 * Shows a paged news list whose source depends on the integer _type argument: type 4 searches by
 * keyword, types 5 and 6 use their own endpoints and send no sort order, and the rest use the
 * index endpoint sorted by getSortOrder. loadData posts the request and parseResponse turns the
 * JSON into NewsInfo items. Parsed results and page states reach the adapter, footer and ErrorView
 * as Messages handled by ShareListHandler. The loading flag, currentPage and hasNextPage are
 * shared by the scroll listener and the refresh and retry paths, and they gate new requests. Type
 * 1 also stores pages in NewsDao and serves its first page from that store.
 */
package com.brilazo.yunkandian.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brilazo.yunkandian.MyApplication;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.adpater.NewsItemAdapter;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.ctrl.SpanTextListener;
import com.brilazo.yunkandian.ctrl.TaskExecutor;
import com.brilazo.yunkandian.db.NewsDao;
import com.brilazo.yunkandian.util.HttpHelper;
import com.brilazo.yunkandian.member.NewsInfo;
import com.brilazo.yunkandian.view.ErrorView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener so swipe gestures arrive in onRefresh, which throttles them.
 */
@Deprecated
public class ShareListFreagment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener {

    private String words;
    SwipeRefreshLayout refreshLayout;
    NewsItemAdapter adapter;
    Context context;
    private RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    /**
     * True from the start of loadData until the response is parsed or fails. The scroll listener,
     * refreshIfIdle, loadFirstPage and onRefresh skip new requests while it is set. The type 1
     * cache path never sets it.
     */
    boolean loading = false;
    private String keyword;
    /**
     * True while the server's currentPage is below totalPage. An empty page forces it to false, so
     * scrolling stops asking for more.
     */
    public boolean hasNextPage;
    private int totalPage;
    ErrorView errorView;
    public String tag = ShareListFreagment.this.getClass().getSimpleName();
    int type = 0;
    /**
     * Last page number reported by the server. loadData asks for currentPage + 1 when loading
     * more, and search resets it to 1.
     */
    int currentPage = 0;


    Runnable refreshRunnable = null;
    /**
     * Message codes for handler. MSG_LOAD_FAILED and MSG_LOAD_ERROR are never sent as what; they
     * only travel in arg1 of MSG_LOAD_EMPTY and become footer states.
     */
    public final int MSG_LOAD_SUCCESS = 0x100;
    public final int MSG_NO_NETWORK = 0x106;
    public final int MSG_LOAD_FAILED = 0x101;
    public final int MSG_LOAD_ERROR = 0x102;
    public final int MSG_LOAD_EMPTY = 0x103;
    public final int MSG_STATE = 0x105;

    private final int ARG_NONE = 0;
    private final int ARG_ONE = 1;

    /**
     * Set in onAttach only when the host Context implements SpanTextListener. While it is null,
     * showResultCount does nothing.
     */
    SpanTextListener listener;

    /**
     * Only loadMore reads it. While it is false, type 1 fetches further pages from the network
     * rather than from NewsDao.
     */
    boolean useCache = false;

    /**
     * Created without a Looper argument, so it delivers on the looper of the thread that
     * constructs the fragment. loadFromCache depends on this to bring database results from the
     * executor thread back to the views.
     */
    Handler handler = new ShareListHandler();

    /**
     * Binds the list, the error page and the swipe layout, and uses the context set in onCreate.
     * It must run before initList, which uses all three views.
     */
    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        errorView = (ErrorView) view.findViewById(R.id.pageError);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
        refreshLayout.setColorSchemeColors(context.getResources().getColor(R.color.bluetheme));
    }


    /**
     * Expects status, code, msg and data, with data holding currentPage, totalPage, totalCount,
     * result and prefix. A missing key throws JSONException and lands in the catch block. page is
     * the page that was requested, and it is stamped into each item's typeCode so cached pages can
     * be found again. loading is cleared after both the normal path and the JSONException path.
     */
    final void parseResponse(String result, boolean isRefresh, int page) {
        try {
            JSONObject responseJson = new JSONObject(result);
            // The value is discarded, but getInt still throws when code is missing or not numeric,
            // which sends the response to the error path.
            responseJson.getInt("code");
            boolean status = responseJson.getBoolean("status");
            String msg = responseJson.getString("msg");
            Logger.info(tag, "tree this is reruen msg:" + msg);
            if (status) {
                List<NewsInfo> resultList = new ArrayList<NewsInfo>();
                JSONObject jsonObject;
                if (type == 4) {
                    jsonObject = responseJson.getJSONObject("data");
                } else {
                    jsonObject = responseJson.getJSONObject("data");
                }
                currentPage = jsonObject.getInt("currentPage");
                totalPage = jsonObject.getInt("totalPage");
                int totalCount = jsonObject.getInt("totalCount");
                // Example: currentPage 2 of totalPage 3 gives true; 3 of 3 gives false and stops
                // automatic loading.
                hasNextPage = currentPage < totalPage;
                Logger.info(tag, "tree this is " + "是否存在下一页:" + hasNextPage + " currenPage:" + currentPage + " total:" + totalPage);
                JSONArray msgSubArray = jsonObject.getJSONArray("result");
                String prefix = jsonObject.getString("prefix");
                for (int i = 0; i < msgSubArray.length(); i++) {
                    JSONObject subObj = msgSubArray.getJSONObject(i);
                    // The page-level prefix is passed to every item. rank records the list type.
                    NewsInfo newsInfo = NewsInfo.fromSearchJson(subObj, prefix);
                    newsInfo.rank = type;
                    newsInfo.typeCode = page;
                    resultList.add(newsInfo);
                }
                if (!resultList.isEmpty()) {
                    // Only type 1 saves pages. On refresh its rows for that type are deleted
                    // before page 1 is saved.
                    if (type == 1) {
                        if (isRefresh) {
                            NewsDao.getInstance(context).deleteNewsByType(type);
                        }
                        NewsDao.getInstance(context).saveNewsList(resultList, page, type);
                    }
                    // arg1 is -1 for a refresh and 1 for an appended page, because the handler
                    // passes arg1 == 1 to addData. arg2 carries totalCount for the search count
                    // text.
                    if (isRefresh) {
                        handler.sendMessage(Message.obtain(handler, MSG_LOAD_SUCCESS, -1, totalCount, resultList));
                    } else {
                        handler.sendMessage(Message.obtain(handler, MSG_LOAD_SUCCESS, 1, totalCount, resultList));
                    }
                    Logger.info(tag, "tree this is 结果:" + resultList.size() + " type:" + type);
                    // State 10 makes the handler show the list and set the footer to state 2.
                    handler.sendMessage(Message.obtain(handler, MSG_STATE, 10, -1));
                } else {
                    // An empty page ends paging. A refresh shows empty state 3, or 12 for type 6
                    // and 11 for type 5. A load-more only sets the footer to state 10.
                    hasNextPage = false;
                    if (isRefresh) {
                        int state = 3;
                        if (type == 6) {
                            state = 12;
                        } else if (type == 5) {
                            state = 11;
                        }
                        Logger.info(tag, "tree this is state:" + state);
                        handler.sendMessage(Message.obtain(handler, MSG_STATE, state, -1));
                    } else {
                        handler.sendMessage(Message.obtain(handler, MSG_LOAD_EMPTY, 10, -1));
                    }
                }
                //处理删除的数据
                if (!jsonObject.isNull("deletelist")) {
                    // The IDs in deletelist are registered through MyApplication.putValue, whether
                    // or not the page had results.
                    JSONArray deleteList = jsonObject.getJSONArray("deletelist");

                    for (int i = 0; i < deleteList.length(); i++) {
                        String deleteId = deleteList.getString(i);
                        MyApplication.getInstance().putValue(deleteId);
                    }
                }
            } else {
                // When status is false, a refresh shows the same empty states as above, and a
                // load-more puts MSG_LOAD_ERROR into the footer state.
                Logger.info(tag, "tree this is 数据异常");
                if (isRefresh) {
                    int state = 3;
                    if (type == 6) {
                        state = 12;
                    } else if (type == 5) {
                        state = 11;
                    }
                    handler.sendMessage(Message.obtain(handler, MSG_STATE, state, -1));
                } else {
                    handler.sendMessage(Message.obtain(handler, MSG_LOAD_EMPTY, MSG_LOAD_ERROR, -1));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON shows error state 4 on a refresh.
            if (isRefresh) {
                handler.sendMessage(Message.obtain(handler, MSG_STATE, 4, -1));
            } else {
                handler.sendMessage(Message.obtain(handler, MSG_LOAD_EMPTY, MSG_LOAD_ERROR, -1));
            }
        }
        loading = false;
    }

    /**
     * Only search mode (type 4) with a listener shows a count. The text is the keyword, a comma
     * and a space, then the count, and the count digits are colored.
     */
    void showResultCount(int count) {
        if (type == 4) {
            if (listener != null) {
                int len = keyword.length();
                String text;
                text = keyword + ", " + count + "个结果";
                Logger.info(tag, "tree this is words len: " + String.valueOf(count).length());
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                // The span starts after the keyword and the two-character separator and covers
                // exactly the digits. Example: keyword "abc" (len 3) and count 25 give "abc,
                // 25个结果" with the span over indexes 5 to 7.
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#c90000")), len + 2, len + (String.valueOf(count).length() + 2), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                listener.onSpannableReady(builder);
            }
        }
    }

    /**
     * Builds the adapter and scroll listener and wires the retry and footer clicks.
     */
    private void initList(View view) {
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setRecycleChildrenOnDetach(true);
        adapter = new NewsItemAdapter(context, recyclerView);
        recyclerView.setAdapter(adapter);
        initScrollListener();
        adapter.setHeaderShown(false);
        adapter.setFooterShown(true);
        if (type == 6) {
            adapter.setHideBadge(true);
        }
        refreshLayout.setOnRefreshListener(this);
        // Non-search lists show loading state 5 and fetch at once. Search mode shows content state
        // 10, disables pull-refresh and waits for search().
        if (type != 4) {
            setPageIndex(5);
            loadFirstPage();
        } else {
            setPageIndex(10);
            refreshLayout.setEnabled(false);
        }
        // Retry taps on the error page go through onRetry2, which only reloads from error states.
        errorView.setRetryOnClik(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRetry2();
            }
        });

        adapter.setFooterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadMore();
            }
        });
    }

    private void initScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads more once the last adapter position is visible. The loading check stops
                // fast scrolling from requesting the same page twice, and hasNextPage stops paging
                // at the last page.
                if (!loading
                        && hasNextPage
                        && layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    loadMore();
                }
            }
        });
    }

    /**
     * Does the same network refresh as the non-cache branch of loadFirstPage, for any type
     * including 1, so it never reads NewsDao.
     */
    final void refreshIfIdle() {
        if (!loading) {
            Logger.debug(tag, "tree this is 准备刷新");
            String url = getRequestUrl();
            timestamp = System.currentTimeMillis();
            loadData(url, true);
        } else {
            Logger.debug(tag, "tree this is 正在加载");
        }
    }

    /**
     * Sort key sent as order: type 2 is hot, 3 is read, and every other type is new. loadData
     * sends it only for types other than 4, 5 and 6.
     */
    private String getSortOrder() {
        String order = "new";
        switch (type) {
            case 2:
                order = "hot";
                break;
            case 3:
                order = "read";
                break;
            default:
                order = "new";
                break;
        }
        return order;
    }

    /**
     * Type 1 reads page 1 from NewsDao on the executor instead of the network. That path leaves
     * loading false, so a second call can queue another cache read.
     */
    public void loadFirstPage() {
        if (type == 1) {
            if (!loading) {
                //进行缓存的判断
                loadFromCache(true, 1);
                // Records the load time that onRefresh's 30-second throttle and onRetry2's
                // five-minute check compare against.
                timestamp = System.currentTimeMillis();
            }
        } else {
            if (!loading) {
                Logger.debug(tag, "tree this is 准备刷新");
                String url = getRequestUrl();
                timestamp = System.currentTimeMillis();
                loadData(url, true);
            } else {
                Logger.debug(tag, "tree this is 正在加载");
            }
        }
    }

    /**
     * Applies an ErrorView state. In search mode, state 3 (empty) also reports zero results and
     * becomes state 7. Other states are applied as given.
     */
    @Override
    public void setPageIndex(int index) {
        errorView.setState(index);
        switch (index) {
            case 3:
                if (type == 4) {
                    showResultCount(0);
                    errorView.setState(7);
                } else {
                    errorView.setState(index);
                }
                break;
            default:
                errorView.setState(index);
                break;
        }
    }

    /**
     * Ignored outside type 4 and for an empty keyword. It clears the list and resets paging before
     * requesting page 1.
     */
    public void search(String keyword) {
        if (type == 4) {
            if (!TextUtils.isEmpty(keyword)) {
                String url = getRequestUrl();
                // Must be stored before loadData, which sends it as the name parameter.
                this.keyword = keyword;
                currentPage = 1;
                adapter.clearData();
                setPageIndex(5);
                loadData(url, true);
            }
        }
    }

    /**
     * Sets loading first so concurrent triggers are skipped. With no network, it shows state 1 on
     * a refresh or footer state 1 on a load-more, then clears loading and sends nothing.
     */
    @Override
    public void loadData(String url, final boolean isRefresh) {
        Log.e(tag, "tree this is 开始求求");
        loading = true;
        if (type == 1) {
            Logger.info(tag, "tree this is 请求网络");
        }
        if (!ServerApi.isNetworkAvailable(context)) {
            if (isRefresh) {
                setPageIndex(1);
                refreshLayout.setRefreshing(false);
            } else {
                adapter.setFooterState(1);
            }
            loading = false;
            return;
        }

        // An empty list shows the full-page loading state 5; otherwise content state 10 stays up
        // while the footer handles progress.
        if (adapter.isEmpty()) {
            setPageIndex(5);
        } else {
            setPageIndex(10);
        }

        // A refresh always asks for page 1; a load-more asks for the next page, e.g. currentPage 2
        // gives 3.
        final int page = isRefresh ? 1 : currentPage + 1;
        RequestParams content = new RequestParams();
        content.put("page", page);
        // Search sends the keyword, types 5 and 6 send only page, and the rest send the sort
        // order.
        switch (type) {
            case 4:
                content.put("name", keyword);
                break;
            case 5:
            case 6:
                break;
            default:
                content.put("order", getSortOrder());
                break;
        }

        HttpHelper.post(context, url, content, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                loading = true;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String result = null;
                try {
                    // Decodes the body as UTF-8 before parsing. The requested page is passed along
                    // so items record where they came from.
                    result = new String(responseBody, "utf-8");
                    parseResponse(result, isRefresh, page);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    handler.sendMessage(Message.obtain(handler,
                            MSG_LOAD_EMPTY, MSG_LOAD_FAILED, -1));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                // A failed refresh shows error state 4, with a zero count in search mode. A failed
                // load-more puts MSG_LOAD_FAILED into the footer state.
                error.printStackTrace();
                if (isRefresh) {
                    if (type == 4) {
                        showResultCount(0);
                    }
                    handler.sendMessage(Message.obtain(handler,
                            MSG_STATE, 4, -1));
                } else {
                    handler.sendMessage(Message.obtain(handler,
                            MSG_LOAD_EMPTY, MSG_LOAD_FAILED, -1));
                }
                loading = false;
            }

            @Override
            public void onFinish() {
                // onSuccess and onFailure normally clear loading, so this only acts when neither
                // did, such as after the encoding exception. It then shows state 1 or footer state
                // 1 and clears the flag.
                if (!loading) {
                    return;
                }
                if (isRefresh) {
                    setPageIndex(1);
                } else {
                    adapter.setFooterState(1);
                }
                loading = false;
            }
        });
    }

    /**
     * 从缓存中加载数据
     */
    public void loadFromCache(final boolean isRefresh, final int page) {
        // Reads ten rows per page from NewsDao on the executor, at offset (page - 1) * 10, e.g.
        // page 3 reads from offset 20. The list is posted to handler as SHOW_NEWS_LIST.
        Log.e(tag, "tree this is 请求缓存:" + page);
        TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                List<NewsInfo> newsList = NewsDao.getInstance(context).getNewsPage(type, (page - 1) * 10);
                int size = newsList != null ? newsList.size() : 0;
                Logger.info(tag, "tree this is size:" + size);
                // arg2 is 1 for a refresh and 0 otherwise, and the handler passes arg2 == 0 to
                // addData.
                handler.sendMessage(Message.obtain(handler,
                        MyHandler.SHOW_NEWS_LIST, ARG_ONE, isRefresh ? 1 : 0, newsList));
            }
        });
    }

    /**
     * With an empty list it repeats the first load (or the search). Otherwise it fetches the next
     * page.
     */
    public void reload() {
        if (type == 4) {
            if (adapter.isEmpty()) {
                search(keyword);
            } else {
                String url = getRequestUrl();
                loadData(url, false);
            }
        } else {
            if (adapter.isEmpty()) {
                loadFirstPage();
            } else {
                loadData(getRequestUrl(), false);
            }
        }
    }

    /**
     * Shows the footer loading state 5 before choosing the cache or the network.
     */
    public void loadMore() {
        adapter.setFooterState(5);
        if (type == 1 && useCache) {
            Logger.info(tag, "tree this is 加载下一页缓存");
            // typeCode holds the page the last item came from, so the next cached page is that
            // number plus one.
            NewsInfo newsInfo = (NewsInfo) adapter.getLastItem();
            if (newsInfo != null) {
                loadFromCache(false, newsInfo.typeCode + 1);
            } else {
                Logger.info(tag, "tree this is 出错了");
            }
        } else {
            getType();
            Logger.info(tag, "tree this is isExit nextPage:" + hasNextPage);
            String url = getRequestUrl();
            loadData(url, false);
        }
    }

    /**
     * Maps the list type to its endpoint: 4 search, 5 read, 6 share, everything else the article
     * index.
     */
    public String getRequestUrl() {
        String url;
        if (type == 4) {
            url = ServerApi.articleSearchUrl;
        } else if (type == 5) {
            url = ServerApi.articleGetReadUrl;
        } else if (type == 6) {
            url = ServerApi.articleGetShareUrl;
        } else {
            url = ServerApi.articleIndexUrl;
        }
        return url;
    }

    @Override
    public int getType() {
        // Counts data rows by subtracting the adapter's extra rows, then divides by ten: 25 rows
        // give 2. The local variable type shadows the field.
        int num = adapter.getItemCount() - adapter.getExtraCount();
        int type = num / 10;
        return type;
    }

    @Override
    public void onRefreshData() {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onRetry2() {
        //当没有数据的时候显示错误页面点击刷新的处理
        if (errorView != null) {
            // Only error page states 1 through 4 trigger a reload. Loading or content states
            // ignore the tap.
            if (errorView.getState() == 4
                    || errorView.getState() == 3
                    || errorView.getState() == 2
                    || errorView.getState() == 1) {
                loadFirstPage();
            }
        } else {
            // Without an error view, it reloads only when the last load started more than five
            // minutes (300000 ms) ago. A zero timestamp skips the reload.
            long time = System.currentTimeMillis();
            Logger.debug(tag, "tree this is mLastRefreshTime:" + timestamp);
            if (timestamp > 0 && time - timestamp > 1000 * 60 * 5) {
                Logger.info(tag, "tree this is 超过5分钟了");
                loadFirstPage();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SpanTextListener) {
            listener = (SpanTextListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // getArguments must be non-null, so the fragment has to be created with a Bundle holding
        // _type.
        type = getArguments().getInt("_type");
        words = getArguments().getString("_words");
        Log.e(tag, "tree onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initViews must come before initList, which uses the views and, for non-search types,
        // starts the first load.
        View view = inflater.inflate(R.layout.fragment_share_list, container, false);
        initViews(view);
        initList(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(tag, "tree this is onDestory");
        if (adapter != null) {
            adapter.clearData();
        }
        // Removes every pending message code this class sends, so queued updates are not delivered
        // to a destroyed fragment's views.
        handler.removeMessages(MSG_LOAD_FAILED);
        handler.removeMessages(MSG_LOAD_ERROR);
        handler.removeMessages(MSG_LOAD_SUCCESS);
        handler.removeMessages(MSG_STATE);
        handler.removeMessages(MSG_LOAD_EMPTY);
        handler.removeMessages(MyHandler.SHOW_NEWS_LIST);
        if (refreshRunnable != null) {
            TaskExecutor.getInstance().remove(refreshRunnable);
        }
    }

    @Override
    public void onRefresh() {
        Logger.info(tag, "tree this is loading:" + loading + " " + refreshLayout.isRefreshing());
        // Refreshes only when idle and more than 30 seconds after the last load. Example: a load
        // 10 s ago just stops the spinner.
        long time = System.currentTimeMillis() - timestamp;
        if (!loading && time > 30 * 1000) {
            Logger.info(tag, "tree this is 开始刷新");
            timestamp = System.currentTimeMillis();
            loadFirstPage();
        } else {
            Logger.info(tag, "tree this is 正在加载数据:" + time);
            refreshLayout.setRefreshing(false);
        }
    }

    class MyHandler extends Handler {
        /**
         * Its value lies outside the MSG_ codes (0x100 to 0x106), so cached lists get their own
         * handler case.
         */
        public static final int SHOW_NEWS_LIST = 0x124;
    }

    /**
     * 处理消息
     */
    public class ShareListHandler extends MyHandler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_SUCCESS:
                    // Appends when arg1 == 1. In search mode it also updates the count text from
                    // arg2.
                    List<NewsInfo> result = (List<NewsInfo>) msg.obj;
                    //更新列表
                    adapter.addData(result, msg.arg1 == 1);
                    if (type == 4) {
                        showResultCount(msg.arg2);
                    }
                    break;
                case SHOW_NEWS_LIST:
                    // Cached lists: an empty or null list shows empty state 3; otherwise the list
                    // shows in state 10.
                    refreshLayout.setRefreshing(false);
                    List<NewsInfo> newsList = (List<NewsInfo>) msg.obj;
                    if (newsList != null && !newsList.isEmpty()) {
                        setPageIndex(10);
                        adapter.addData(newsList, msg.arg2 == 0);
                    } else {
                        setPageIndex(3);
                    }
                    break;
                case MSG_STATE:
                    refreshLayout.setRefreshing(false);
                    Logger.info(tag, "tree this is state:" + msg.arg1);
                    // State 10 means content: the list stays visible and the footer goes to state
                    // 2. Any other value goes through setPageIndex.
                    loading = false;
                    if (msg.arg1 != 10) {
                        setPageIndex(msg.arg1);
                    } else {
                        errorView.setState(10);
                        adapter.setFooterState(2);
                    }
                    break;
                case MSG_LOAD_EMPTY:
                    refreshLayout.setRefreshing(false);
                    // arg1 becomes the footer state, except 3, which is ignored.
                    if (msg.arg1 != 3) {
                        adapter.setFooterState(msg.arg1);
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
