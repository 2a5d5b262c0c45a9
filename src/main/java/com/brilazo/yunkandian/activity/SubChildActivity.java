/*
 * Shows the paged article list of one publisher and lets the user toggle the subscription to it.
 * The publisher comes either from a parcelable SubScribeInfo with a list position (start sets
 * "_isfrom" to 2) or, when "_isfrom" is 0, from separate id, name, thumb, account and num extras.
 * onCreate resolves that info and finds the views, and onPostCreate then wires the RecyclerView,
 * adapter and ListController and requests the first page. As the controller's PageListener, it
 * builds each request in loadPage and turns the JSON reply into NewsInfo items in onFetchResult.
 * When isChanged is set, finish reports the subscription state to the caller as an activity result
 * and through broadcasts.
 */
package com.brilazo.yunkandian.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.adpater.SubScribeNewsAdapter;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.db.NewsDao;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.listpage.ListController;
import com.brilazo.yunkandian.listpage.PageListener;
import com.brilazo.yunkandian.member.NewsInfo;
import com.brilazo.yunkandian.member.SubScribeInfo;
import com.brilazo.yunkandian.swipeback.app.SwipeBackActivity;
import com.brilazo.yunkandian.util.BroadcastActions;
import com.brilazo.yunkandian.util.CommonUtils;
import com.brilazo.yunkandian.view.ErrorView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubChildActivity extends SwipeBackActivity implements PageListener{
    Context context;
    private RecyclerView recyclerView ;
    private SubScribeNewsAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ListController pageLoader;
    private ErrorView  errorView;
    private TextView  titleView;
    SubScribeInfo subScribeInfo;
    /**
     * Launch mode read from "_isfrom". A value of 0 means separate extras, while 2 or a missing
     * extra (-1) takes the parcelable path in onCreate.
     */
    private int from;
    boolean isChanged;
    private TextView  subscribeButton;
    private long  lastClickTime = 0;
    /**
     * Row of this publisher in the caller's list. It stays -1 when unknown, and then finish skips
     * the per-row broadcast.
     */
    private int position = -1;
    
    /**
     * Page title. It is set from the publisher name on the parcelable path, or from the first
     * article's "name" field when from is 0.
     */
    String title = null;
    
    /**
     * Started for a result with request code 200, so the calling fragment receives the intent that
     * finish sets.
     */
    public static void start(Fragment fragment,SubScribeInfo info,int position){
	Intent intent = new Intent();
	intent.setClass(fragment.getContext(), SubChildActivity.class);
	intent.putExtra("_info", info);
	intent.putExtra("_pos", position);
	intent.putExtra("_isfrom", 2);
	fragment.startActivityForResult(intent, 200);
    }
    
    /**
     * The label and selected state follow subScribeInfo.subscribed: subscribed shows the
     * unsubscribe text with the button selected, and otherwise the subscribe text with it
     * unselected.
     */
    void updateSubscribeState(boolean is) {
	if (subScribeInfo.subscribed) {
	    subscribeButton.setText("取消订阅");
	    subscribeButton.setSelected(true);
	} else {
	    subscribeButton.setSelected(false);
	    subscribeButton.setText("立即订阅");
	}
    }
    
    private void initToolbar() {
	Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
	setSupportActionBar(toolbar);
	
	View layout = View.inflate(context, R.layout.toolbar_news_list, null);
	layout.setBackgroundColor(0); //set transparent

	getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
	getSupportActionBar().setCustomView(layout, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	
	titleView =  (TextView) layout.findViewById(R.id.newslist_title);
	titleView.setText(""+subScribeInfo.name);
	
	ImageView deleteView = (ImageView) layout.findViewById(R.id.newslist_delete);
	int size = CommonUtils.dip2px(context,24);
	ImageLoader.setColoredImage(context, deleteView, R.drawable.topbar_close, 0xFF000000, 0xFFFFFFFF,size,size);
	findViewById(R.id.newslist_delete_wrap).setOnClickListener(new SubChildRefreshListener(this));
	
	titleView.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
	// A tap within 500 ms of the last recorded tap scrolls to the top without recording a new
	// time. For example, after a tap at 1000 ms, a tap at 1300 ms (300 ms later) scrolls, while a
	// tap at 1700 ms (700 ms after the recorded one) only records 1700.
	if (System.currentTimeMillis() - lastClickTime < 500) {
	    recyclerView.scrollToPosition(0);
	} else {
	    lastClickTime = System.currentTimeMillis();
	}
	    }
	});
    }
    
    private void initViews(){
	recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
	errorView = (ErrorView) findViewById(R.id.error_view);
	subscribeButton = (TextView) findViewById(R.id.sub_favorite);
    }
    
    /**
     * Runs from onPostCreate, after onCreate has set subScribeInfo and found the views, because
     * the adapter, controller and subscribe button all depend on them.
     */
    private void initList(){
	adapter = new SubScribeNewsAdapter(context,recyclerView);
	adapter.setSubScribeInfo(subScribeInfo);
	layoutManager = new LinearLayoutManager(context);
	recyclerView.setLayoutManager(layoutManager);
	recyclerView.setAdapter(adapter);
	pageLoader = new ListController(this,recyclerView,layoutManager,adapter,errorView);
	pageLoader.setListener(this);
	pageLoader.addDivider();
	adapter.setFooterShown(true);
	onRefresh();
	
	// A flag that is already true is kept. Otherwise the local NewsDao record decides, so a
	// publisher stored as subscribed shows as subscribed even if the passed info said it was not.
	if (!subScribeInfo.subscribed) {
	    subScribeInfo.subscribed = NewsDao.getInstance(context).isSubscribed(subScribeInfo.id);
	}
	updateSubscribeState(subScribeInfo.subscribed);
	subscribeButton.setOnClickListener(new SubChildFavoriteListener(this));
    }
    
    /**
     * When opened with from 0, a task holding more than one activity goes back normally, and if
     * this is the only one the app's launch intent is started instead. Every other launch mode
     * simply finishes.
     */
    final void exitPage(){
	if (from == 0) {
	    int c = getRunningActivityCount();
	    if (c > 1) {
		super.onBackPressed();
	    } else {
		Intent it = getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		startActivity(it);
	    }
	} else {
	    finish();
	}
	
    }
    
    /**
     * Asks for up to 10 running tasks and returns the activity count of the first task whose base
     * activity belongs to this package, or 0 when none does.
     */
    private int getRunningActivityCount() {
	ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
	ComponentName topActivity;
	List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(10);
	for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTaskInfos) {
	    topActivity = runningTaskInfo.baseActivity;
	    if (topActivity.getPackageName().equals(context.getPackageName())) {
		return runningTaskInfo.numActivities;
	    }
	}
	return 0;
    }
    
    private void sendUpdateBroadcast(){
	Intent intent = new Intent(BroadcastActions.ACTION_CHANGE_SUB);
	sendBroadcast(intent);
    }
    
    @Override
    public void onRefresh() {
	loadPage(ServerApi.pubArticleIndexUrl,true);
    }

    @Override
    public void onData(Object data) {
	
    }

    /**
     * A first load asks for page 1, and a later load asks for the controller's current page plus
     * one, so page 3 follows page 2. The cache key depends only on the class name.
     */
    public void loadPage(String url, boolean first) {
	RequestParams rp = new RequestParams();
	rp.put("page", first ? 1 : (pageLoader.getPage() + 1));
	rp.put("pubid", subScribeInfo.id);
	pageLoader.fetchWithParams(url, rp, first,getCacheKey());
    }
    
    @Override
    public void onFetchResult(String result, boolean isRefresh, Object data) {
	JSONObject jsonResult = null;
	try {
		jsonResult = new JSONObject(result);
		// A false status, like any JSONException from a missing or mistyped field, ends in
		// handleResult with a null list.
		if (jsonResult.getBoolean("status")) {
				JSONObject jsData = jsonResult.getJSONObject("data");
				int curpage = jsData.getInt("currentPage");
				int totalPage = jsData.getInt("totalPage");
				pageLoader.setPage(curpage);
				// hasMore stays true only while the current page is below the total, so page 3 of
				// 3 stops further loading.
				pageLoader.setHasMore(curpage >= totalPage ? false : true);
				
		JSONArray jsArray = jsData.getJSONArray("result");
		String imgPreString = jsData.getString("prefix");
				List<NewsInfo> list = new ArrayList<NewsInfo>();
				for (int i = 0; i < jsArray.length(); i++) {
				  JSONObject item = jsArray.getJSONObject(i);
				    NewsInfo mi = new NewsInfo();
				    mi.id = item.getString("id");
				    mi.title = item.getString("title");
				    mi.url = item.getString("url");
				    mi.readCount = item.getInt("read_amount");
				    int type = item.getInt("article_type");
				    mi.source = subScribeInfo.name;
				    // With from 0, title is taken from the first item of every fetched page, later
				    // pages included.
				    if (from == 0 && i ==0) {
					title = item.getString("name");
				    }
				    // article_type 3 gives a list of thumbnails and a small picture, and 2 gives
				    // one thumbnail as a big picture. Any other value gives one thumbnail, with
				    // showType left as NewsInfo sets it.
				    switch(type){
					case 3:
					    mi.showType = 16;
					    JSONArray thumbJson = item.getJSONArray("thumb");
					    mi.thumbs = new ArrayList<String>();
					    for(int j = 0; j < thumbJson.length(); j++) {
						mi.thumbs.add(thumbJson.getString(j));
					    }
					    mi.isBigPic = false;
					    break;
					case 2:
					    mi.showType = 16;
					    mi.isBigPic = true;
					    mi.thumb = item.getString("thumb");
					    break;
					default : 
					    mi.thumb = item.getString("thumb");
					    break;
				    }
				   list.add(mi);
				}
				pageLoader.handleResult(list, isRefresh, false);
		} else {
		    pageLoader.handleResult(null, isRefresh, false);
		}
	} catch (JSONException e) {
	    e.printStackTrace();
	    pageLoader.handleResult(null, isRefresh, false);
	}
	
    }

    @Override
    public void onPullRefresh() {
    }

    @Override
    public void onLoadMore() {
	int page = pageLoader.getPage() + 1;
	loadPage(String.format(ServerApi.pubArticleIndexUrl, subScribeInfo.id, page), false);
    }

    @Override
    public void onRetry() {
	// An empty adapter means no page has been shown, so a retry starts over from page 1. Otherwise
	// it repeats the next-page request.
	if (adapter.isEmpty()) {
	    onRefresh();
	} else {
	    onLoadMore();
	}
    }
    
    @Override
    public String getCacheKey() {
	String key = this.getClass().getSimpleName();
	return key;
    }

    
    @Override
    public void finish() {
	// With a known position, the intent carrying "_pos" and "_isSub" is both broadcast and
	// returned as the result, followed by the general ACTION_CHANGE_SUB broadcast. Without a
	// position, only RESULT_OK is set.
	if (isChanged) {
	    if (position != -1) {
		Intent intent = new Intent(BroadcastActions.ACTION_CHANGE_SUB_ONE);
		intent.putExtra("_pos", position);
		intent.putExtra("_isSub", subScribeInfo.subscribed);
		sendBroadcast(intent);
		setResult(Activity.RESULT_OK, intent);
		sendUpdateBroadcast();
	    } else {
		setResult(Activity.RESULT_OK);
	    }
	}
	super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.act_sublist);
	context = this;

	from = getIntent().getIntExtra("_isfrom", -1);
	// This path reads the subscribed flag from NewsDao and turns off the swipe-back gesture.
	if (from ==0) {
	    subScribeInfo = new SubScribeInfo();
	    subScribeInfo.id = getIntent().getStringExtra("_id");
	    subScribeInfo.subscribed = NewsDao.getInstance(context).isSubscribed(subScribeInfo.id);
	    subScribeInfo.name = getIntent().getStringExtra("_name");
	    subScribeInfo.thumb = getIntent().getStringExtra("_thumb");
	    subScribeInfo.account = getIntent().getStringExtra("_account");
	    subScribeInfo.num = getIntent().getStringExtra("_num");
	    setGestureEnabled(false);
	} else {
	    subScribeInfo = (SubScribeInfo) getIntent().getParcelableExtra("_info");
	    position = getIntent().getIntExtra("_pos", -1);
	    title = subScribeInfo.name;
	}
        
        initToolbar();
        initViews();
    }
    
    @Override
	protected void onDestroy() {
    	super.onDestroy();
    	// pageLoader is still null if the activity is destroyed before onPostCreate runs.
    	// Otherwise its pending requests are cancelled together with the screen.
    	if (pageLoader != null) {
    	    pageLoader.cancelRequests();
    	}
	}

    @Override
    protected void onPause() {
	super.onPause();
	MobclickAgent.onPause(context);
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
    
    
}
