/*
 * Shows a topic page: a news list with an optional header slide, fetched page by page from
 * articleTopicUrl for the `_id` given to launch. onCreate reads the extras, builds the toolbar and
 * binds views, and onPostCreate builds the list and starts the first refresh. ListController calls
 * back through PageListener: onRefresh, onLoadMore and onRetry request pages, and onFetchResult
 * parses the JSON and hands the items back. shareUrl and description are filled only by a
 * successful fetch, and the share dialog and shareToWeChat both read them.
 */
package com.brilazo.yunkandian.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.brilazo.yunkandian.MyApplication;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.adpater.SlideHeaderNewsAdapter;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.member.NewsInfo;
import com.brilazo.yunkandian.member.SlideInfo;
import com.brilazo.yunkandian.swipeback.app.SwipeBackActivity;
import com.brilazo.yunkandian.util.CommonUtils;
import com.brilazo.yunkandian.listpage.ListController;
import com.brilazo.yunkandian.listpage.PageListener;
import com.brilazo.yunkandian.view.BottomDividerBuilder;
import com.brilazo.yunkandian.view.ErrorView;
import com.brilazo.yunkandian.view.WeiboQqShareDialog;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialActivity extends SwipeBackActivity implements PageListener {
    Context context;
    private String specialTitle;
    private String thumbUrl;
    private String specialId;
    RecyclerView recyclerView;

    private ListController listController;


    private SlideHeaderNewsAdapter newsAdapter;
    private LinearLayout shareLayout;

    long lastClickTime;
    WeiboQqShareDialog shareDialog;
    private String logTag = getClass().getSimpleName();
    private int shareScene;
    private String shareUrl;
    private String description;

    public static void launch(Context context, String id, String title, String thumb) {
        Intent intent = new Intent();
        intent.putExtra("_id", id);
        intent.putExtra("_title", title);
        intent.putExtra("_thumb", thumb);
        intent.setClass(context, SpecialActivity.class);
        context.startActivity(intent);
    }

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        View view = View.inflate(context, R.layout.general_action_bar2, null);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(view, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView titleView = (TextView) view.findViewById(R.id.title);
        ImageView imageView = (ImageView) view.findViewById(R.id.left_icon);
        int pixels = CommonUtils.dpToPx(context, 24.0F);
        ImageLoader.showIcon(context, imageView, R.drawable.ic_close_white_24dp, Color.BLACK, Color.WHITE, pixels, pixels);

        View backView = findViewById(R.id.left_box);
        backView.setOnClickListener(new SpecialCloseListener(this));
        // Without a title extra the toolbar keeps whatever text the layout gives the title view.
        if (!TextUtils.isEmpty(specialTitle))
            titleView.setText(specialTitle);

        shareLayout = (LinearLayout) view.findViewById(R.id.right_box);
        ImageView shareIcon = (ImageView) view.findViewById(R.id.right_icon);
        shareLayout.setVisibility(View.VISIBLE);
        ImageLoader.showIcon(context, shareIcon, R.drawable.ic_more_horiz_white_24dp, Color.BLACK, Color.WHITE, pixels, pixels);
        shareLayout.setOnClickListener(new SpecialRefreshListener(this));
        // The whole custom view gets its own click listener, separate from the close and right-box
        // listeners.
        view.setOnClickListener(new SpecialDoubleTapListener(this));
    }

    private ErrorView errorView;

    private void bindViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        errorView = (ErrorView) findViewById(R.id.error_view);
    }

    private LinearLayoutManager layoutManager;

    /**
     * Builds the adapter, layout manager and divider decoration, then connects the controller. The
     * listener must be set before the final onRefresh so the first fetch reports to this activity.
     */
    private void setupList() {
        newsAdapter = new SlideHeaderNewsAdapter(context, recyclerView);
        layoutManager = new LinearLayoutManager(context);
        listController = new ListController(this, recyclerView, layoutManager, newsAdapter, errorView);
        recyclerView.addItemDecoration(new BottomDividerBuilder(context).setColor(context.getResources().getColor(R.color.colorBackgroundDeep))
                .setOffsets(getResources().getDimensionPixelSize(R.dimen.divider_padding), getResources().getDimensionPixelSize(R.dimen.divider_padding))
                .setSize(getResources().getDimensionPixelSize(R.dimen.divider_size))
                .build());
        recyclerView.setAdapter(newsAdapter);
        recyclerView.setLayoutManager(layoutManager);

        listController.setListener(this);

        // The footer is shown and the error view state set before the first request goes out.
        newsAdapter.setFooterShown(true);
        errorView.setState(5);
        onRefresh();
    }

    final void showShareDialog() {
        // Passes an empty description and the current shareUrl; shareUrl stays null until a page
        // has loaded.
        shareDialog = WeiboQqShareDialog.create(context, specialTitle, "", shareUrl, thumbUrl, specialId);
        shareDialog.setSkipImage(true);
        shareDialog.setOwnerActivity(this);
        shareDialog.setOptionListener(new SpecialShareListener(this));
        shareDialog.show();
    }

    @Override
    public void onRefresh() {
        requestPage(ServerApi.articleTopicUrl, true);
    }

    @Override
    public void onData(Object data) {

    }

    /**
     * A refresh always asks for page 1; otherwise it asks for whatever page ListController
     * reports. Each request uses getCacheKey() as its cache key.
     */
    public void requestPage(String url, boolean refresh) {
        RequestParams params = new RequestParams();
        params.put("parentid", specialId);
        params.put("page", refresh ? 1 : listController.getPage());
        listController.fetchWithParams(url, params, refresh, getCacheKey());
    }

    @Override
    public void onFetchResult(String content, boolean first, Object data) {
        Object jsonObject1 = null;
        try {
            jsonObject1 = new JSONObject(content);
            JSONObject jsonObject = (JSONObject) jsonObject1;
            boolean status = ((JSONObject) jsonObject1).getBoolean("status");
            List<NewsInfo> newsList = new ArrayList<>();

            if (status) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                String prefix = dataObject.getString("prefix");
                int currentPage = dataObject.getInt("currentPage");
                int totalPage = dataObject.getInt("totalPage");
                // Replaced on every successful page, so sharing uses the link from the latest
                // response.
                shareUrl = dataObject.getString("share_link");
                listController.setPage(currentPage);
                listController.setHasMore(currentPage < totalPage);
                if (!dataObject.isNull("parent")) {
                    JSONObject subDataObject = dataObject.getJSONObject("parent");
                    SlideInfo slideInfo = new SlideInfo();
                    slideInfo.imageUrl = prefix + subDataObject.getString("subject_pic");
                    slideInfo.description = subDataObject.getString("description");
                    // Kept for the WeChat share; it stays null if no response carried a parent
                    // object.
                    description = slideInfo.description;
                    newsAdapter.setSlideInfo(slideInfo);
                }

                JSONArray jsonArray = dataObject.getJSONArray("result");
                for (int i = 0; i < jsonArray.length(); i++) {
                    NewsInfo newsInfo = NewsInfo.fromJsonWithBase(jsonArray.getJSONObject(i), prefix);
                    newsList.add(newsInfo);
                }
            }
            Logger.log(logTag, "tree 解析完成:" + newsList.size());
            listController.handleResult(newsList, first, false);

        } catch (JSONException e) {
            e.printStackTrace();
            listController.handleResult(null, first, false);
        }
    }

    @Override
    public void onPullRefresh() {

    }

    @Override
    public void onLoadMore() {
        requestPage(ServerApi.articleTopicUrl, false);
    }

    /**
     * With nothing loaded, a retry starts again from page 1; otherwise it repeats the load-more
     * request.
     */
    @Override
    public void onRetry() {
        if (newsAdapter.isEmpty()) {
            onRefresh();
        } else {
            onLoadMore();
        }
    }

    @Override
    public String getCacheKey() {
        return logTag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results go to the share dialog, which receives the share SDK callbacks; nothing
        // is forwarded before a dialog exists.
        if (shareDialog != null) {
            shareDialog.onActivityResultData(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special);

        context = this;
        specialId = getIntent().getStringExtra("_id");
        specialTitle = getIntent().getStringExtra("_title");
        thumbUrl = getIntent().getStringExtra("_thumb");
        setupToolbar();
        bindViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // listController is created only in setupList, so it is null if the activity dies before
        // onPostCreate.
        if (listController != null)
            listController.cancelRequests();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The list is built here, after onCreate has bound recyclerView and errorView, which
        // setupList needs.
        setupList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);
    }

    /**
     * The current time in milliseconds serves as the request's transaction id. shareType is passed
     * straight through as the WeChat scene, and the message carries the topic title and the
     * description from the latest fetch.
     */
    void shareToWeChat(int shareType) {
        shareScene = shareType;

        String uuid = String.valueOf(System.currentTimeMillis());

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        Logger.log(logTag, "tree this is share url:" + webpage.webpageUrl);
        WXMediaMessage msg = new WXMediaMessage(webpage);

        String title = specialTitle;
        msg.title = title;
        msg.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = uuid;
        req.message = msg;
        req.scene = shareType;
        MyApplication.getInstance().getWxApi().sendReq(req);
    }

}
