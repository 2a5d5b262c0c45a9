/*
 * Shows a news item's pictures in a full-screen swipeable pager, opened either with a ready image
 * list and start index or with only a news item. In the single-item case it shows one placeholder
 * page and fetches the article from the local cache or the server. It also fetches the comment
 * count, listens for share-state broadcasts, and shows the comment bar and the share/favorite
 * menu. A shared fling detector is attached to the pager and image views only when the last page
 * is showing. Toolbar and footer slide in and out together through the animate methods.
 */
package com.brilazo.yunkandian.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.ctrl.NewsFlingDetector;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.ctrl.TaskExecutor;
import com.brilazo.yunkandian.db.NewsDao;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.member.HistoryEntry;
import com.brilazo.yunkandian.member.ImageInfo;
import com.brilazo.yunkandian.member.NewsInfo;
import com.brilazo.yunkandian.swipeback.app.SwipeBackActivity;
import com.brilazo.yunkandian.ui.PopupItem;
import com.brilazo.yunkandian.ui.PopupMenu;
import com.brilazo.yunkandian.util.CommonUtils;
import com.brilazo.yunkandian.util.HttpHelper;
import com.brilazo.yunkandian.view.MyScrollView;
import com.brilazo.yunkandian.view.MyViewPage;
import com.brilazo.yunkandian.view.TouchImageView;
import com.brilazo.yunkandian.view.WeiboQqShareDialog;
import com.brilazo.yunkandian.view.big.imgview.LargeImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class NewsThumbnailActivity extends SwipeBackActivity {
    Context context;
    /**
     * Holds ImageInfo pages; in single-item mode it starts as a one-element placeholder list built
     * by requestNews.
     */
    ArrayList images = null;
    /**
     * Zero-based page index, used both for the initial pager position and for the "n/total"
     * counter.
     */
    private int currentIndex = 0;
    MyViewPage viewPager;
    private ThumbnailPagerAdapter pagerAdapter;
    View footerView = null;
    /**
     * True when opened by startWithList; it decides between using the passed list and loading the
     * article, and hides the comment and favorite controls.
     */
    boolean isNewsList = false;
    String tag = getClass().getSimpleName();
    private int thumbHeight = 0;
    boolean firstPage = true;
    NewsInfo newsInfo;
    int screenHeight;
    String newsId;
    private int commentCount;
    Toolbar toolbar;
    TextView pageCounter, titleView, commentCountView;
    GestureDetectorCompat gestureDetector;
    RelativeLayout bottomBar;
    NewsFlingDetector gestureListener;
    private boolean pending = false;
    LinearLayout favoriteButton;
    PopupMenu shareDialog;
    WeiboQqShareDialog commentDialog;
    AlertDialog loadingDialog;
    String shareDesc = "";
    String shareContent = "";
    String shareTitle;
    String shareImage;
    /**
     * Messages queued on this handler under code 69 are removed in onDestroy.
     */
    Handler handler = new ImageLoadHandler(this);
    /**
     * Registered only in single-item mode, so it stays null for list mode and onDestroy checks it
     * before unregistering.
     */
    private ShareStateReceiver shareReceiver;
    /**
     * Opens the single-item mode: no image list is passed, so onCreate fetches the article and its
     * comment count itself.
     */
    public static void start(Context context, NewsInfo info, int commentCount) {
        Intent intent = new Intent();
        intent.putExtra("_isnews", false);
        intent.putExtra("_info", info);
        intent.putExtra("_count", commentCount);
        intent.setClass(context, NewsThumbnailActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens list mode with the images already loaded and the page to show first.
     */
    public static void startWithList(Context context, NewsInfo info, int index, ArrayList list) {
        Intent intent = new Intent();
        intent.putExtra("_data", list);
        intent.putExtra("_index", index);
        intent.putExtra("_info", info);
        intent.putExtra("_isnews", true);
        intent.setClass(context, NewsThumbnailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsthumbnail);
        context = this;
        newsInfo = getIntent().getParcelableExtra("_info");
        // 获得长度
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenHeight = metrics.heightPixels;
        // Defaults to the first page when no index extra is present, as in the single-item path.
        currentIndex = getIntent().getIntExtra("_index", 0);
        isNewsList = getIntent().getBooleanExtra("_isnews", false);
        if (isNewsList) {
            images = getIntent().getParcelableArrayListExtra("_data");
        } else {
            registerShareReceiver();
            commentCount = getIntent().getIntExtra("_count", 0);
            newsId = newsInfo.id;
            loadCommentCount();
        }
        // Order matters: views must be bound before initToolbar uses the toolbar, and initToolbar
        // must set bottomBar and favoriteButton before showContent, because requestNews hides
        // them.
        findViews();
        initToolbar();
        showContent();
    }

    private void registerShareReceiver() {
        shareReceiver = new ShareStateReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brilazo.yunkandian.fav.share.state");
        registerReceiver(shareReceiver, filter);
    }

    /**
     * Runs ShareRunnable with the given value on the shared TaskExecutor instead of the calling
     * thread.
     */
    private void runCountTask(int count) {
        TaskExecutor.getInstance().execute(new ShareRunnable(this, count));
    }

    /**
     * Shares the article to WeChat: scene 0 is the chat session, any other the timeline. The
     * thumbnail is fetched over the network, so the message is built off the main thread.
     */
    final void shareToWechat(int scene) {
        // The scene value is passed straight through as the task's count argument.
        runCountTask(scene);
    }

    void showShareMenu(View v) {
        shareDialog = new PopupMenu(context);
        int textColor = context.getResources().getColor(R.color.br_comment_num_text);
        int iconSize = CommonUtils.dp2px(context, 24);
        PopupItem shareItem = new PopupItem("\u5206\u4eab", textColor, R.drawable.share_highlight, Color.BLACK, Color.parseColor("#737373"), iconSize);
        shareItem.setClickListener(new DismissShareClickListener(this));
        // The favorite state is read from the local database each time the menu opens, so the
        // label, icon and colors always reflect the current state.
        boolean isFav = NewsDao.getInstance(context).isFavorite(newsInfo.id);
        int textColor2 = Color.parseColor("#737373");
        int iconRes = R.drawable.shoucang;
        if (isFav) {
            textColor2 = Color.parseColor("#e64a19");
            iconRes = R.drawable.fav_hl;
        }
        PopupItem favItem = new PopupItem(isFav ? "\u53d6\u6d88\u6536\u85cf" : "\u6536\u85cf", textColor, iconRes, Color.BLACK, textColor2, iconSize);
        favItem.setClickListener(new FavoriteItemClickListener(this, isFav));
        shareItem.setClickListener(new ShowCommentClickListener(this));
        shareItem.setTextSize(16);
        favItem.setTextSize(16);
        shareDialog.setUseDrawableBackground(true);
        shareDialog.addItem(shareItem);
        shareDialog.addItem(favItem);
        shareDialog.show(v);
    }

    /**
     * A true flag detaches the fling detector from the image view (and from the scroll view for a
     * LargeImageView), while false attaches it. Views of any other type are left unchanged.
     */
    void setImageGesture(View v, MyScrollView scrollView, boolean set) {
        if (set) {
            if ((v instanceof TouchImageView)) {
                ((TouchImageView) v).setGesture(null, viewPager);
            } else if ((v instanceof LargeImageView)) {
                ((LargeImageView) v).setGesture(null, viewPager, scrollView);
                scrollView.setGestureDetectorCompat(null);
            }
        } else {
            if ((v instanceof TouchImageView)) {
                ((TouchImageView) v).setGesture(gestureDetector, viewPager);
            } else if ((v instanceof LargeImageView)) {
                ((LargeImageView) v).setGesture(gestureDetector, viewPager, scrollView);
                scrollView.setGestureDetectorCompat(gestureDetector);
            }
        }
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        View customView = View.inflate(context, R.layout.toolbar_newsthumbnail, null);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.MATCH_PARENT);
        getSupportActionBar().setCustomView(customView, params);
        View backView = customView.findViewById(R.id.back_btn);
        backView.setOnClickListener(new CloseClickListener(this));
        ImageView closeButton = (ImageView) findViewById(R.id.close_btn);
        bottomBar = (RelativeLayout) customView.findViewById(R.id.bottom_ll);
        commentCountView = (TextView) customView.findViewById(R.id.comment_num_tv);
        favoriteButton = (LinearLayout) customView.findViewById(R.id.favorite_ll);
        ImageView shareView = (ImageView) customView.findViewById(R.id.share_iv);
        int iconSize = CommonUtils.dp2px(context, 24);
        // The comment bar, favorite button and share icon only exist for the single-item mode;
        // list mode hides them.
        if (!isNewsList) {
            bottomBar.setVisibility(View.VISIBLE);
            bottomBar.setOnClickListener(new CommentClickListener(this));
            favoriteButton.setVisibility(View.VISIBLE);
            ImageLoader.display(context, shareView, R.drawable.ic_share, Color.BLACK, Color.WHITE, iconSize, iconSize);
            favoriteButton.setOnClickListener(new ShareMenuClickListener(this));
        } else {
            bottomBar.setVisibility(View.GONE);
            favoriteButton.setVisibility(View.GONE);
        }
        ImageLoader.display(context, closeButton, R.drawable.ic_fechar, Color.BLACK, Color.WHITE, iconSize, iconSize);
    }

    private void findViews() {
        viewPager = (MyViewPage) findViewById(R.id.pager);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        pageCounter = (TextView) findViewById(R.id.count_tv);
        footerView = findViewById(R.id.footer);
        titleView = (TextView) findViewById(R.id.title_tv);
    }

    private void showContent() {
        if (isNewsList) {
            setupPager(true);
            firstPage = true;
        } else {
            requestNews();
        }
    }

    /**
     * Rebuilds the adapter over the current images and jumps to currentIndex; for example, index 2
     * of 5 images shows "3/5".
     */
    final void setupPager(boolean fitImage) {
        thumbHeight = CommonUtils.dp2px(context, 200);
        pagerAdapter = new ThumbnailPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(1);
        int counter = currentIndex + 1;
        firstPage = fitImage;
        pageCounter.setText(counter + "/" + images.size());
        viewPager.setCurrentItem(currentIndex);
        // Must run before setLastPage below, because initGesture creates gestureListener; each
        // call also adds another page listener.
        initPageListener();
        gestureListener.setLastPage(currentIndex == images.size() - 1);
        // A true flag clears the pager's detector, so the detector is active only on the last page
        // (index equals size minus one).
        setPagerGesture(currentIndex == images.size() - 1 ? false : true);
    }

    final void requestNews() {
        // a single placeholder page is shown while the article loads
        ImageInfo placeHolder = new ImageInfo();
        placeHolder.src = "loading";
        // Reuses the existing list when present so the pager starts again from exactly one page.
        if (images == null) {
            images = new ArrayList();
        } else {
            images.clear();
        }
        images.add(placeHolder);
        // Passing false marks the pager as not on its first fitted page.
        setupPager(false);
        bottomBar.setVisibility(View.GONE);
        favoriteButton.setVisibility(View.GONE);
        // Hidden again here because initToolbar showed them for this mode; they stay hidden while
        // the article loads.
        loadNewsDetail(newsId);
    }

    final void setPagerGesture(boolean set) {
        if (set) {
            viewPager.setmGestureDetectorCompat(null);
        } else {
            viewPager.setmGestureDetectorCompat(gestureDetector);
        }
    }

    private void initGesture() {
        // A new listener is built for the current news item on every setupPager call, replacing
        // the previous detector.
        gestureListener = new NewsFlingDetector(context, newsInfo, 2);
        gestureDetector = new GestureDetectorCompat(context, gestureListener);
    }

    private void initPageListener() {
        viewPager.addOnPageChangeListener(new PagerChangeListener(this));
        initGesture();
    }

    /**
     * 获取评论数
     */
    private void loadCommentCount() {
        // The news id is formatted into the comment-count URL; the result is handled by
        // CommentCountHandler on this activity.
        HttpHelper.get(String.format(ServerApi.commentNumUrl, newsInfo.id),
                new CommentCountHandler(this));
    }

    final void showCommentDialog() {
        // Nothing is shared while there are no pages.
        if (images == null || images.isEmpty()) {
            return;
        }
        // Falls back to the news item's thumbnail when shareTitle is empty.
        String imageUrl = TextUtils.isEmpty(shareTitle) ? newsInfo.thumb : shareTitle;
        commentDialog = WeiboQqShareDialog.create(context,
                newsInfo.title, shareImage, shareDesc, imageUrl,
                newsInfo.id);
        // The dialog is kept in commentDialog so onActivityResult can forward results to it.
        commentDialog.setOwnerActivity(this);
        commentDialog.setOptionListener(new ShareOptionListener(this));
        commentDialog.show();
    }

    void loadNewsDetail(String postid) {
        HistoryEntry entry = NewsDao.getInstance(context).getKeyValue(postid);
        // A cached entry with a non-empty value is parsed on a background task instead of making a
        // request.
        if (entry != null && !TextUtils.isEmpty(entry.value)) {
            Logger.debug(tag, "tree this is 读取缓存");
            TaskExecutor.getInstance().submit(new ThumbnailTreeTask(this, entry.value));
        } else {
            String url = ServerApi.articleDetailUrl;
            RequestParams params = new RequestParams();
            params.put("id", postid);
            // The POST carries the activity's class name as its tag along with the id parameter.
            HttpHelper.postWithTag(context, url, params, new TreeResponseHandler(this), tag);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewPager != null) {
            // Detaching the adapter and removing the page views releases the image views held by
            // the pager.
            viewPager.setAdapter(null);
            viewPager.removeAllViews();
        }
        handler.removeMessages(69);
        if (shareReceiver != null) {
            unregisterReceiver(shareReceiver);
        }
    }

    public void animateToolbar(final boolean show) {
        // The toolbar's measured height sets the slide distance: hiding moves it from 0 to minus
        // that height, and showing moves it back to 0.
        float offset = toolbar.getHeight();
        TranslateAnimation animation = null;
        if (!show) {
            animation = new TranslateAnimation(0, 0, 0, -offset);
        } else {
            animation = new TranslateAnimation(0, 0, -offset, 0);
        }
        animation.setDuration(300);
        animation.setRepeatCount(0);
        toolbar.startAnimation(animation);
        // The bottom bar is animated in the same direction at the same time, so both bars hide or
        // show together.
        animation.setAnimationListener(new ToolbarAnimationListener(this, show));
        animateBottomBar(show);
    }

    protected void showLoadingDialog(String text) {
        View view = View.inflate(context, R.layout.pleaselistener, null);
        TextView txt = (TextView) view.findViewById(R.id.message);
        txt.setText(text);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        // builder.show() both displays the dialog and returns it; the returned dialog is kept in
        // loadingDialog.
        loadingDialog = builder.show();
    }

    public void animateBottomBar(final boolean show) {
        // The footer slides downward by its own height to hide and back up to 0 to show, mirroring
        // the toolbar.
        float offset = footerView.getHeight();
        TranslateAnimation animation = null;
        if (!show) {
            animation = new TranslateAnimation(0, 0, 0, offset);
        } else {
            animation = new TranslateAnimation(0, 0, offset, 0);
        }
        animation.setDuration(300);
        animation.setRepeatCount(0);
        footerView.startAnimation(animation);
        animation.setAnimationListener(new BottomBarAnimationListener(this, show));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only once the share dialog exists, since it is created lazily in
        // showCommentDialog.
        if (commentDialog != null) {
            commentDialog.onActivityResultData(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPause to report this screen's session to the analytics agent.
        MobclickAgent.onResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
    }
}
