/*
 * Shows one news article in a web view, with comments, sharing and favourites. Startup runs
 * onCreate (views, toolbar, share-state receiver), then onAttachedToWindow, which sets up the web
 * view, fetches the comment count and binds the input listeners. Article JSON comes from the local
 * NewsDao cache or from a POST to the detail URL, is parsed by parseArticle into articleData, and
 * is rendered by showArticle on a background thread. Many fields are package-private because the
 * helper listeners, tasks and response handlers get this activity and work on its state. Leaving
 * through saveAndFinish broadcasts a list update and may store the scroll position.
 */
package com.brilazo.yunkandian.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.brilazo.yunkandian.MyApplication;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.ctrl.NewsFlingDetector;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.ctrl.TaskExecutor;
import com.brilazo.yunkandian.db.NewsDao;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.member.HistoryEntry;
import com.brilazo.yunkandian.member.ImageInfo;
import com.brilazo.yunkandian.member.LabelValue;
import com.brilazo.yunkandian.member.NewsInfo;
import com.brilazo.yunkandian.swipeback.app.SwipeBackActivity;
import com.brilazo.yunkandian.ui.PopupItem;
import com.brilazo.yunkandian.ui.PopupMenu;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.util.CommonUtils;
import com.brilazo.yunkandian.util.HttpHelper;
import com.brilazo.yunkandian.view.ErrorView;
import com.brilazo.yunkandian.view.HTML5WebView;
import com.brilazo.yunkandian.view.NewsEditTextView;
import com.brilazo.yunkandian.view.WeiboQqShareDialog;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsWebActivity extends SwipeBackActivity {
    /**
     * Parsed article from parseArticle. It stays null until a load succeeds, and showShareDialog
     * does nothing while it is null.
     */
    NewsWebImageHolder articleData;
    ErrorView errorView;
    AlertDialog loadingDialog;
    RelativeLayout contentLayout;
    TextView shareText;
    View favoriteLayout;
    LinearLayout shareLayout;
    /**
     * Last state passed to updateActionButton: ACTION_STATE_LOADING, ACTION_STATE_DEFAULT or
     * ACTION_STATE_OPEN.
     */
    int actionState;
    /**
     * List position and index from the launching intent. A value of -1 means no list to notify, so
     * saveAndFinish sends no update broadcast.
     */
    private int position = -1;
    private int index = -1;
    public String logTag = getClass().getSimpleName();
    private long lastTapTime = 0;
    private ImageView actionIcon;
    private LinearLayout actionLayout;
    private int requestState;
    /**
     * Background thread started by showArticle. It is kept so saveAndFinish can interrupt it.
     */
    private Thread loadThread;
    PopupMenu menuDialog;
    HTML5WebView webView;
    NewsInfo newsInfo;
    WeiboQqShareDialog shareDialog;
    GestureDetectorCompat gestureDetector;
    Context context;
    NewsEditTextView commentEdit;
    private NewsWebShareResultReceiver shareStateReceiver;
    /**
     * When true, saveAndFinish stores the scroll position even if the page was scrolled less than
     * five screens.
     */
    boolean shouldSaveProgress = false;
    FrameLayout webContainer = null;
    @SuppressLint("JavascriptInterface")
    private void setupWebView(){
        // Runs from onAttachedToWindow, so every view set up in initViews exists by now. The
        // JavaScript bridge is exposed to page scripts under the name "wst".
        errorView.setRetryOnClik(new NewsWebRetryClickListener(this));

        webView.setWebViewClient(new NewsWebViewClient(this));

        webView.setHtml5Interface(new NewsWebOrientationListener(this));
        webView.addJavascriptInterface(new NewsWebJsInterface(this), "wst");

        // The local head page is loaded first. Article content is added later by the background
        // rewrite task.
        webView.loadUrl("file:///android_asset/head.html");

        commentEdit.setVisibility(newsInfo.allowComment ? View.VISIBLE : View.GONE);
        //点评布局
        findViewById(R.id.articleCommentLayout).setVisibility(newsInfo.allowComment ? View.VISIBLE : View.GONE);
        //底栏评论布局
        findViewById(R.id.bottom_comment_layout).setVisibility(newsInfo.allowComment ? View.VISIBLE : View.GONE);
        // The comment-count request starts before the input listeners are bound. bindListeners
        // also resets the action button to its default state.
        loadDetail();
        bindListeners();
    }

    private void initViews() {
        errorView = (ErrorView) findViewById(R.id.error_view);
        webContainer = (FrameLayout) findViewById(R.id.web_container);
        // 低版本系统使用单独的 WebView 布局
        if (Build.VERSION.SDK_INT < 11) {
            webView = (HTML5WebView) View.inflate(context, R.layout.html5_webview_legacy, null);
        } else {
            webView = (HTML5WebView) View.inflate(context, R.layout.html5_webview, null);
        }
        webView.getSettings().setBuiltInZoomControls(false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        webContainer.addView(webView.getLayout(), params);
        webView.setScrollVisible(true);
        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        // Images load automatically only on API 19 and above. Below that, automatic image loading
        // is turned off here.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
        commentEdit = (NewsEditTextView) findViewById(R.id.news_edit);
        actionIcon = (ImageView) findViewById(R.id.action_icon);
        actionLayout = (LinearLayout) findViewById(R.id.action_layout);
    }

    private void bindListeners(){
        // The button starts in the default state, showing the share icon before any text is typed.
        updateActionButton(ACTION_STATE_DEFAULT);
        commentEdit.addTextWatcher(new NewsEditTextWatcher(this));

        commentEdit.setEditFocusChange(new NewsWebShareCheckListener(this));

        actionLayout.setOnClickListener(new CommentSubmitClickListener(this));

        webView.setOnTouchListener(new TouchForwardListener(this));
    }

    /**
     * Sets the bottom action button to match a state. Loading shows a grey picture icon and
     * disables the button. Open shows a blue picture icon. Any other value, including DEFAULT,
     * shows a grey share icon. All icons are 24dp, converted to pixels.
     */
    void updateActionButton(int status) {
        actionState = status;
        int size = CommonUtils.dip2px(context, 24);
        switch (status) {
            case ACTION_STATE_LOADING:
                actionLayout.setEnabled(false);
                ImageLoader.loadTintedIcon(context, actionIcon, R.drawable.action_picture,
                        Color.BLACK, Color.parseColor("#b5b5b5"), size, size);
                break;
            case ACTION_STATE_OPEN:
                actionLayout.setEnabled(true);
                ImageLoader.loadTintedIcon(context, actionIcon, R.drawable.action_picture,
                        Color.BLACK, Color.parseColor("#2979ff"), size, size);
                break;
            default:
                actionLayout.setEnabled(true);
                ImageLoader.loadTintedIcon(context, actionIcon, R.drawable.btn_menu_share,
                        Color.BLACK, Color.parseColor("#8c8c8c"), size, size);
                break;
        }
    }

    final void showShareDialog() {
        // The share thumbnail is the article's thumb_share value when one exists, otherwise the
        // thumbnail from the list item. The dialog gets the source name, description and friends
        // link as parsed by parseArticle.
        if (articleData != null) {
            String thumUrl;
            if (!TextUtils.isEmpty(articleData.dateText)) {
                thumUrl = articleData.dateText;
            } else {
                thumUrl = newsInfo.thumb;
            }
            shareDialog = WeiboQqShareDialog.create(context,
                    articleData.sourceName,
                    articleData.author,
                    articleData.html,
                    thumUrl,
                    newsInfo.id);
            // Setting the owner activity lets the dialog use this activity, and onActivityResult
            // forwards results back into it.
            shareDialog.setOwnerActivity(this);
            shareDialog.setOptionListener(new ShareChoiceCallback(this));
            shareDialog.show();
        }
    }

    void requestStatus(int status) {
        // Stores the requested status before the task is queued, so requestState matches what
        // WeChatShareTask was given.
        requestState = status;
        TaskExecutor.getInstance().execute(new WeChatShareTask(this, status));
    }

    void sendComment(String comment) {
        // A user who is not logged in sees a toast and goes to LoginActivity, and nothing is sent.
        if (!AccountStore.isLoggedIn(context)) {
            Toast.makeText(context, R.string.msg_status_logging, Toast.LENGTH_SHORT)
                    .show();
            LoginActivity.start(context);
            return;
        }
        // showLoading replaces the loadingDialog reference. An old dialog still showing is
        // dismissed first, or it would stay on screen with nothing left to close it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        showLoading("正在发送...");

        String url = ServerApi.articleDetailUrl + "?id=" + newsInfo.id;
        RequestParams params = new RequestParams();
        // Title and content are URL-encoded with the one-argument URLEncoder.encode, which uses
        // the platform default charset. cmtid and replyid are 0, so the comment is posted at top
        // level on the article.
        params.put("title", URLEncoder.encode(newsInfo.title));
        params.put("uri", url);
        params.put("gid", newsInfo.id);
        // topicId is not set anywhere in this class. It keeps its default of 0 unless other code
        // sets it.
        params.put("topicid", topicId);
        params.put("cmtid", 0);
        params.put("replyid", 0);
        params.put("from", "3");
        params.put("content", URLEncoder.encode(comment));

        HttpHelper.post(context, ServerApi.putCommentUrl, params,
                new CommentPostResponseHandler(this));
    }

    /**
     * Codes for updateActionButton. Any value other than LOADING or OPEN falls to the default
     * branch.
     */
    private static final int ACTION_STATE_LOADING = 0x01;
    private static final int ACTION_STATE_DEFAULT = 0x02;
    private static final int ACTION_STATE_OPEN = 0x03;

    long topicId;
    private TextView titleText;
    /**
     * Only the "_info" extra is set. The opened page gets position and index of -1 and a favourite
     * flag of false.
     */
    public static void launch(Context context, NewsInfo newsInfo) {
        Intent intent = new Intent();
        intent.putExtra("_info", newsInfo);
        intent.setClass(context, NewsWebActivity.class);
        context.startActivity(intent);
    }

    void showShareMenu(View anchorView) {
        // A new popup is built on every call, so the favourite item shows the state stored at the
        // moment the menu opens.
        menuDialog = new PopupMenu(context);

        int blackColor = context.getResources().getColor(R.color.btn_white);

        int size = CommonUtils.dip2px(context, 24);
        PopupItem shareItem = new PopupItem("分享", blackColor, R.drawable.btn_menu_share,
                Color.BLACK, Color.parseColor("#737373"), size);
        shareItem.setClickListener(new ReloadClickListener(this));

        // The favourite state from NewsDao sets the icon, tint and label together. It is also
        // passed into the toggle listener so that listener knows which way to switch.
        boolean fav = NewsDao.getInstance(context).isFavorite(newsInfo.id);
        int color = fav ? Color.parseColor("#e64a19") : Color.parseColor("#737373");
        int resid = fav ? R.drawable.btn_menu_fav_enhance : R.drawable.btn_menu_fav_zero;
        String msg = fav ? "取消收藏" : "收藏";
        PopupItem favItem = new PopupItem(msg, blackColor, resid, Color.BLACK, color, size);
        favItem.setClickListener(new FavoriteToggleListener(this, fav));

        ((PopupItem) shareItem).setTextSize(16);
        favItem.setTextSize(16);

        menuDialog.setUseDrawableBackground(true);
        menuDialog.addItem(shareItem);
        menuDialog.addItem(favItem);
        menuDialog.show(anchorView);

    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        View view = View.inflate(context, R.layout.custom_ab_layout, null);
        view.setBackgroundResource(R.drawable.header_noface);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(
                Toolbar.LayoutParams.MATCH_PARENT,
                Toolbar.LayoutParams.MATCH_PARENT);
        getSupportActionBar().setCustomView(view, lp);

        View cancelLayout = view.findViewById(R.id.ab_back);
        cancelLayout.setOnClickListener(new FinishClickListener(this));

        // The back icon is looked up in the activity, not in the inflated view. This works only
        // because setCustomView has already attached that view to the toolbar.
        ImageView backIcon = (ImageView) findViewById(R.id.ab_back_icon);
        favoriteLayout = (RelativeLayout) view.findViewById(R.id.favorite_layout);
        shareLayout = (LinearLayout) view.findViewById(R.id.rl_share);
        ImageView shareIcon = (ImageView) view.findViewById(R.id.ab_setting_icon);

        titleText = (TextView) view.findViewById(R.id.ab_title);

        titleText.setText("文章详情");

        int size = CommonUtils.dip2px(context, 24);

        shareLayout.setVisibility(View.VISIBLE);
        shareText= (TextView) view.findViewById(R.id.tv_share);

        ImageLoader.loadTintedIcon(context, shareIcon, R.drawable.head_ic_share,
                Color.BLACK, Color.parseColor("#737373"), size, size);

        ImageLoader.loadTintedIcon(context, backIcon, R.drawable.head_ic_back,
                Color.BLACK, Color.parseColor("#737373"), size, size);

        shareLayout.setOnClickListener(new ShowViewClickListener(this));

        favoriteLayout.setOnClickListener(new NewsWebCommentClickListener(this));

        // Both the share and comment entries start hidden, even though the share entry was shown
        // just above.
        shareLayout.setVisibility(View.GONE);
        favoriteLayout.setVisibility(View.GONE);

        // A tap on the bar itself goes to NewsWebScrollTopListener.
        view.setOnClickListener(new NewsWebScrollTopListener(this));
    }
    /**
     * Builds and shows a new progress dialog on every call and overwrites loadingDialog. Callers
     * must dismiss any earlier dialog first.
     */
    protected void showLoading(String text) {
        View progressBar = View.inflate(context, R.layout.dialog_progress, null);
        TextView message = (TextView) progressBar.findViewById(R.id.messageText);
        message.setText(text);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(progressBar);
        loadingDialog = builder.show();
    }
    /**
     * Message codes that saveAndFinish and onDestroy remove from the handler, so queued messages
     * do not arrive after the page closes.
     */
    private final int INITIAL_STATE = 1;
    private final int LOADED_STATE = 2;
    final int stateLoading = 1;
    final int stateFailed = 2;
    final int stateDone = 3;

    long pageLoadStamp;

    /**
     * Set in onDestroy. showArticle checks it so late network or cache callbacks do not touch
     * released views.
     */
    boolean isDestroyed = false;
    Handler handler = new WebMessageHandler(this);

    /**
     * Returns null only when the JSON text is empty. If "status" is false it throws JSONException,
     * so loadArticle handles it as a parse failure. The data field "content" is stored in title,
     * "title" in sourceName, "desc" in author, and "thumb_share" in dateText.
     */
    public NewsWebImageHolder parseArticle(JSONObject json) throws JSONException {
        NewsWebImageHolder holder = null;
        if (TextUtils.isEmpty(json.toString())) {
        } else {
            json.getInt("code");
            if (json.getBoolean("status")) {
                JSONObject data = json.getJSONObject("data");
                holder = new NewsWebImageHolder(this);

                holder.newsId = data.getLong("id");

                holder.title = data.getString("content");
                JSONArray imageList = data.getJSONArray("img");
                // The threshold uses the screen height in pixels. For example, at 1920 px the
                // threshold is 2112, so an image is marked tall when its height, converted by
                // dip2px, goes above 2112.
                int maxWidth = context.getResources().getDisplayMetrics().heightPixels;
                //阈值
                int thrval = (int) (1.1 * maxWidth);

                for (int i = 0; i < imageList.length(); i++) {
                    ImageInfo image = holder.newImageInfo();
                    JSONObject obj = (JSONObject) imageList.get(i);
                    image.id = obj.getString("id");
                    image.src = obj.getString("src");
                    // Any source ending in "gif" is flagged as animated, whatever the case of the
                    // rest of the path.
                    image.gif = image.src.endsWith("gif");
                    String height = obj.getString("height");
                    // Empty height or width strings are skipped and leave the field at its
                    // default, so the tall check then compares the default height.
                    if (!TextUtils.isEmpty(height)) {
                        image.height = Integer.valueOf(height);

                    }
                    String width = obj.getString("width");
                    if (!TextUtils.isEmpty(width)) {
                        image.width = Integer.valueOf(width);
                    }

                    if (CommonUtils.dip2px(context, image.height) > thrval) {
                        image.tall = true;
                    }
                    if (!obj.isNull("alt")) {
                        image.alt = obj.getString("alt");
                    }
                    holder.imageList.add(image);
                }
                holder.sourceName = data.getString("title");
                holder.author = data.getString("desc");
                holder.url = data.getString("link");
                if (!data.isNull("thumb_share")){
                    holder.dateText = data.getString("thumb_share");
                }

                // If thumb_share is missing or empty, dateText falls back to the list item's
                // thumbnail, so sharing always has a thumbnail candidate.
                if (TextUtils.isEmpty(holder.dateText)) {
                    holder.dateText = newsInfo.thumb;
                }
                holder.html = data.getString("link_for_friends");

                holder.jsonData = data;
            } else {
                throw new JSONException("数据出错");
            }
        }
        return holder;
    }
    public String hoverScript = "mouseover : function(e){" +
            "if(!e)e=window.event;" +
            "var obj = e.srcElement || e.target;" +
            "obj.style.opacity = \"0.8\";}\";";

    boolean hasLoaded = false;

    /**
     * Posting to the web view runs ImageClickInjectTask on the UI thread, after work already
     * queued there.
     */
    final void reloadPage() {
        webView.post(new ImageClickInjectTask(this));
    }

    private void loadDetail(){
        // The article id is put into the commentNumUrl format string. The reply goes to
        // CommentInfoResponseHandler.
        String url = String.format(ServerApi.commentNumUrl, newsInfo.id);
        HttpHelper.get(url, new CommentInfoResponseHandler(this));
    }
    /**
     * Stops queued handler messages and the rewrite thread first, so no more rendering happens
     * while the activity closes.
     */
    public void saveAndFinish() {
        handler.removeMessages(INITIAL_STATE);
        handler.removeMessages(LOADED_STATE);

        if (loadThread != null) {
            loadThread.interrupt();
        }
        //通知上一级列表更新该文章
        if (position != -1) {
            Intent intent = new Intent();
            intent.putExtra("_pos", position);
            intent.putExtra("_index", index);
            intent.setAction("com.brilazo.yunkandian.article.update");
            context.sendBroadcast(intent);
        }

        //如果滚动一定的距离，则记录阅读进度
        int scrollY = webView.getScrollY();
        int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
        double scale = scrollY * 1.0 / heightPixels;
        int iscale = (int) scale;
        if (iscale > 4) {
            LabelValue value = new LabelValue();
            value.label = newsInfo.id;
            value.value = scrollY;
            MyApplication.getInstance().setMemberInfo(value);
        } else if (shouldSaveProgress) {
            LabelValue value = new LabelValue();
            value.label = newsInfo.id;
            value.value = scrollY;
            MyApplication.getInstance().setMemberInfo(value);
        }
        finish();
    }

    /**
     * The argument is used as a cache key. An empty value does nothing. A cache hit is checked
     * against a blacklist kept by MyApplication. A blacklisted entry is deleted and the error view
     * shows a state. Otherwise the cached JSON is parsed and shown. On a cache miss the article is
     * POSTed for by newsInfo.id if the network is up.
     */
    public void loadArticle(String jsonData) {
        if (!TextUtils.isEmpty(jsonData)) {
            Logger.debug(logTag, "tree this is id:" + jsonData);

            //查询数据库
            HistoryEntry entry = NewsDao.getInstance(context).getKeyValue(jsonData);
            if (entry != null) {//找到了数据
                //判断黑名单
                String isInvalid = MyApplication.getInstance().getValue(jsonData);
                if (isInvalid != null) {
                    Logger.debug(logTag, "tree this is 这篇文章被列入黑名单");
                    NewsDao.getInstance(context).deleteKeyValue(jsonData);
                    errorView.setState(13);
                } else {
                    //解析数据
                    try {
                        articleData = parseArticle(new JSONObject(entry.value));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Logger.debug("Error", "tree 加载网页出错了");
                        //删除缓存数据
                        NewsDao.getInstance(context).deleteKeyValue(jsonData);
                        errorView.setState(4);
                    }
                    if (articleData == null) {
                        Toast.makeText(context, "内容为空", Toast.LENGTH_SHORT).show();
                    } else {
                        showArticle();
                    }
                }
            } else {
                if (ServerApi.isNetworkAvailable(context)) {
                    Logger.debug(logTag, "tree this is 请求数据:" + newsInfo.id);

                    RequestParams params = new RequestParams();
                    params.put("id", newsInfo.id);
                    HttpHelper.post(context, ServerApi.articleDetailUrl, params, new NewsLoadResponseHandler(this));
                } else {
                    errorView.setState(1);
                }
            }
        }
    }

    @SuppressLint("NewApi")
    public void showArticle() {
        if (articleData == null || isDestroyed) {
            return;
        }
        final String dtext = articleData.title;
        errorView.setState(10);
        contentLayout.setVisibility(View.VISIBLE);
        loadThread = new Thread(new ImageHtmlRewriteTask(this, dtext));
        loadThread.start();
        articleData.title = "";
        articleData.jsonData = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareDialog != null) {
            shareDialog.onActivityResultData(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setupWebView();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        // The intent extras are read before super.onCreate. If the article info is missing, the
        // activity finishes before registering the receiver, and shareStateReceiver stays null for
        // onDestroy.
        context = this;
        newsInfo = getIntent().getParcelableExtra("_info");
        position = getIntent().getIntExtra("_pos", -1);
        index = getIntent().getIntExtra("_index", -1);
        isFavorite = getIntent().getBooleanExtra("_isfave", false);

        super.onCreate(savedInstanceState);
        if (newsInfo == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_newsweb);
        initViews();
        initToolbar();
        shareStateReceiver = new NewsWebShareResultReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brilazo.yunkandian.fav.share.state");
        registerReceiver(shareStateReceiver, filter);

        MyApplication.getInstance().addRecentItem(newsInfo.id);

        // Fling gestures are detected for this article. The detector receives the touches
        // forwarded from the web view by TouchForwardListener.
        gestureDetector = new GestureDetectorCompat(context, new NewsFlingDetector(context, newsInfo, 1));
    }
    @Override protected void onDestroy() {
        super.onDestroy();

        handler.removeMessages(INITIAL_STATE);
        handler.removeMessages(LOADED_STATE);

        // The web view is blanked, removed from its parents and then destroyed, in that order.
        if (webView != null) {
            webView.loadUrl("about:blank");
            webView.freeMemory();
            contentLayout.removeView(webView);
            webView.clearHistory();
            webContainer.removeView(webView);
            //释放资源
            webView.removeAllViews();
            webContainer.removeAllViews();
            webView.destroy();
        }
        articleData = null;
        // After this flag is set, showArticle ignores any callbacks still on their way.
        isDestroyed = true;

        // 未注册时（缺少文章信息而提前结束）不能注销
        if (shareStateReceiver != null) {
            unregisterReceiver(shareStateReceiver);
        }
    }

    private boolean isFavorite;


    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in three steps. In landscape it shows the action bar and stops there. If
        // the comment box has focus, it saves the typed text, clears the box, removes focus and
        // stops there. Otherwise it runs saveAndFinish and then passes the key to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //如果是横屏情况下，使ActionBar显示
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                getSupportActionBar().show();
                return true;
            }
            //如果点评已经获得焦点,则先退出点评
            else if (commentEdit.hasFocus()) {
                //保存输入框中的内容到[暂存变量]中
                commentEdit.setOldInputConten(commentEdit.getText());

                //清空输入框的内容
                commentEdit.clearText();
                commentEdit.clearFocus();
                return true;
            }else{
                //最后退出activity并保存
                saveAndFinish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The web view is paused and resumed along with the activity, and the analytics session is
        // paused and resumed too.
        webView.pauseWebView();
        MobclickAgent.onPause(NewsWebActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.resumeWebView();
        MobclickAgent.onResume(NewsWebActivity.this);
    }
}
