/*
 * Displays the web page passed in EXTRA_URL inside an HTML5WebView, with a toolbar back button, a
 * share or refresh button and a popup menu. onCreate reads the extras and builds the toolbar. It
 * then inflates the web view, sets the stored session cookies before the first load, attaches the
 * JavaScript bridges and clients, and registers a share-state receiver only when sharing is on.
 * The listener, client and task classes in this package are each built with this activity. The
 * activity offers them package-visible helpers such as showShareDialog, shareToQq, shareBySms and
 * copyToClipboard, plus shared fields such as title, url, id and status. The back key and the
 * toolbar button first hide a showing custom view, and only after that leave through exitPage.
 */
package com.brilazo.yunkandian.activity;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brilazo.yunkandian.MainActivity;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.ctrl.TaskExecutor;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.ui.PopupItem;
import com.brilazo.yunkandian.ui.PopupMenu;
import com.brilazo.yunkandian.swipeback.app.SwipeBackActivity;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.user.model.UserProfile;
import com.brilazo.yunkandian.util.CommonUtils;
import com.brilazo.yunkandian.view.ErrorView;
import com.brilazo.yunkandian.view.HTML5WebView;
import com.brilazo.yunkandian.view.WeiboQqShareDialog;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

public class WebViewActivity extends SwipeBackActivity implements View.OnClickListener {

	/**
	 * Intent extra key holding the page address. A missing or empty value makes onCreate finish at
	 * once.
	 */
	public static String EXTRA_URL = "EXTRA_URL";
	String url;
	
	HTML5WebView webView;
	RelativeLayout webContainer;
	ErrorView errorView;
	Context context;
	ProgressBar progressBar;
	private TextView titleView;
	String id;
	
	String title = "";
	
	private WebViewShareStateReceiver shareReceiver;
	boolean isShare;
	boolean loading = false;
	Handler handler = new Handler();
	
	/**
	 * Set by startWithLunch. When true, exitPage opens MainActivity before finishing.
	 */
	private boolean isLunch;
	long lastClickTime;
	
	PopupMenu shareMenu;
	
	WeiboQqShareDialog sharePanel;
	
	AlertDialog dialog;
	int status;
	private Tencent tencent;
	private RelativeLayout rootLayout;
	
	/**
	 * Stores the status and runs a WebViewSessionShareTask for it on the shared TaskExecutor.
	 * refreshStatus does the same with a WebViewTimelineShareTask.
	 */
	void setStatus(int status) {
		this.status = status;
		TaskExecutor.getInstance().execute(new WebViewSessionShareTask(this, status));
	}
	
	public static void start(Context context, String url, String title) {
		Intent intent = new Intent();
		intent.setClass(context, WebViewActivity.class);
		intent.putExtra(EXTRA_URL, url);
		intent.putExtra("_title", title);
		context.startActivity(intent);
	}

	/**
	 * Adds "_share" and "_id". "_share" switches the toolbar icon to the share drawable and turns
	 * on the share-state receiver, and "_id" is passed on to the share panel.
	 */
	public static void startWithShare(Context context, String url, String title, String id, boolean share) {
		Intent intent = new Intent();
		intent.setClass(context, WebViewActivity.class);
		intent.putExtra(EXTRA_URL, url);
		intent.putExtra("_title", title);
		intent.putExtra("_share", share);
		intent.putExtra("_id", id);
		context.startActivity(intent);
	}
	
	public static void startWithLunch(Context context, String url, String title, boolean isLunch) {
		Intent intent = new Intent();
		intent.setClass(context, WebViewActivity.class);
		intent.putExtra(EXTRA_URL, url);
		intent.putExtra("_title", title);
		intent.putExtra("_isLunch", isLunch);
		context.startActivity(intent);
	}
	
	/**
	 * Builds a new two-item popup, share then refresh, on every call. Each item has a 24 dp tinted
	 * icon and text size 16, and the popup is anchored to the given view.
	 */
	void showMenu(View view) {
		shareMenu = new PopupMenu(context);
		shareMenu.setUseDrawableBackground(true);
		int bg = context.getResources().getColor(R.color.app_bg_color);
		int size = CommonUtils.dip2px(context,24);
		PopupItem shareItem = new PopupItem("分享", bg, R.drawable.pop_item_share, 0xFF000000, Color.parseColor("#737373"),size);
		shareItem.setClickListener(new WebViewRefreshListener(this));
		PopupItem refreshItem = new PopupItem("刷新", bg, R.drawable.pop_item_refresh, 0xFF000000, Color.parseColor("#737373"),size);
		refreshItem.setClickListener(new WebViewReloadButtonListener(this));
		shareItem.setTextSize(16);
		refreshItem.setTextSize(16);
		shareMenu.addItem(shareItem);
		shareMenu.addItem(refreshItem);
		shareMenu.show(view);
	}
	
	/**
	 * The message is the share_text string, a colon and the given url. It opens prefilled in an
	 * SMS app, and a toast appears when no app can take the intent.
	 */
	void shareBySms(String url) {
		UserProfile ui = AccountStore.loadUserInfo(context);
		String info = getResources().getString(R.string.share_text);
		String message = info + ":" + url;
        	Uri smsToUri = Uri.parse("smsto:");      
        	Intent mIntent = new Intent(android.content.Intent.ACTION_VIEW, smsToUri);      
        	mIntent.putExtra("sms_body", message);         
        	mIntent.setType("vnd.android-dir/mms-sms");   
        	// Request code 1002. Results come back through onActivityResult, which forwards them
        	// only to the share panel when one exists.
        	try{
        	    startActivityForResult(mIntent, 1002);    
        	}catch (ActivityNotFoundException e) {
        	    e.printStackTrace();
        	    Toast.makeText(context, "没有找到可分享的应用",Toast.LENGTH_SHORT).show();
        	}
	}
	
	void refreshStatus(int status) {
		this.status = status;
		TaskExecutor.getInstance().execute(new WebViewTimelineShareTask(this, status));
	}
	
	void copyToClipboard(String text) {
		// Null or empty text is ignored, so nothing is copied and no toast appears.
		if (TextUtils.isEmpty(text)) {
			return;
		}
		ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		cm.setText(text);
		Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
	}
	
	private void initToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
		setSupportActionBar(toolbar);
		
		View layout = View.inflate(context, R.layout.toolbar_webview, null);
		layout.setBackgroundColor(0); //set transparent
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(layout, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		titleView =  (TextView) layout.findViewById(R.id.newslist_title);
	       
		ImageView deleteView = (ImageView) layout.findViewById(R.id.newslist_delete);
		int size = CommonUtils.dip2px(context,24);
		ImageLoader.setColoredImage(context, deleteView, R.drawable.topbar_back, 0xFF000000, 0xFFFFFFFF,size,size);
		findViewById(R.id.newslist_delete_wrap).setOnClickListener(this);
		// A null or empty title leaves the layout's own title text in place.
		if (!TextUtils.isEmpty(title)) {
		    titleView.setText(title);
		}
		
		progressBar = (ProgressBar) layout.findViewById(R.id.progress_favorite);
		LinearLayout shareLayout = (LinearLayout) layout.findViewById(R.id.webview_share_wrap);
		ImageView shareView = (ImageView) layout.findViewById(R.id.webview_share);
		shareLayout.setVisibility(View.VISIBLE);
		// The same button shows the share icon when isShare is set and the refresh icon otherwise.
		// Its clicks go to WebViewReloadListener.
		ImageLoader.setColoredImage(context, shareView, isShare ? R.drawable.ic_collect_share : R.drawable.pop_item_refresh,0xFF000000,0xFFFFFFFF, size,size);
		shareLayout.setOnClickListener(new WebViewReloadListener(this));
		layout.setOnClickListener(new WebViewTapListener(this));
	}
	
	private void bindListeners() {
		
		webView.setDownloadListener(new WebDownloadListener(this));
		errorView.setRetryOnClik(new WebViewRetryListener(this));
	}
	
	/**
	 * Runs before the first loadUrl, so the cookies are present for the initial request. Below API
	 * 21, CookieSyncManager has to be created first and synced after the cookies are set, which
	 * later versions handle on their own.
	 */
	private void initCookies(){
	    String mUrl = url;
	    if(Build.VERSION.SDK_INT < 21)
		CookieSyncManager.createInstance(this);
	    CookieManager cookieManager = CookieManager.getInstance();
	    cookieManager.setAcceptCookie(true);
	    cookieManager.acceptCookie();
		
		    // Cookies are replaced only when buildCookieString is non-empty, which means exactly
		    // three stored values exist, and the indexes 0 to 2 below rely on that check. Session
		    // cookies are removed first so that older ones are not kept alongside.
		    if (!TextUtils.isEmpty(buildCookieString())) {
			cookieManager.setAcceptCookie(true);
			cookieManager.removeSessionCookie();
			
			String[] cookies = ServerApi.loadCookies(context);
			String umdata = "_umdata="+cookies[0];
			String umtcsa = "_umtcsa="+cookies[1];
			String sessionId = "PHPSESSID="+cookies[2];
			cookieManager.setCookie(mUrl, umdata);
			cookieManager.setCookie(mUrl, umtcsa);
			cookieManager.setCookie(mUrl, sessionId);
			
			if(Build.VERSION.SDK_INT < 21)
			CookieSyncManager.getInstance().sync();
		}
	}

	/**
	 * Joins the three stored values as "_umdata=a;_umtcsa=b;PHPSESSID=c". Any other count gives an
	 * empty string.
	 */
	private String buildCookieString() {
		String[] cookies = ServerApi.loadCookies(context);
		if (cookies.length == 3) {
			StringBuffer sb = new StringBuffer();
			sb.append("_umdata="+cookies[0]+";");
			sb.append("_umtcsa="+cookies[1]+";");
			sb.append("PHPSESSID="+cookies[2]);
			return sb.toString();
		}
		return "";
	}
	
	final void showShareDialog() {
		String summry = "";
		String thumb = "";
		// Summary and thumbnail are passed empty, and the panel is told to skip both the image
		// option and the QQ option.
		sharePanel = WeiboQqShareDialog.create(context, title, summry, url, thumb, id);
		sharePanel.setSkipImage(true);
		sharePanel.setSkipQq(true);
		sharePanel.setOwnerActivity(this);
		sharePanel.setOptionListener(new WebViewShareChannelListener(this));
		sharePanel.show();
	}
	
	/**
	 * Builds a QQ share bundle with req_type 1, the share title and text strings, and the link
	 * from getShareUrl. The outcome goes to QQShareListener.
	 */
	final void shareToQq() {
		UserProfile ui = AccountStore.loadUserInfo(context);
		String info = getResources().getString(R.string.share_text);
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", getResources().getString(R.string.share_title));
		params.putString("summary", info);
		params.putString("targetUrl", getShareUrl());
		tencent.shareToQQ(this, params, new QQShareListener(this));
	}
	
	void initViews() {
		rootLayout= (RelativeLayout) findViewById(R.id.root_layout);
		webContainer = (RelativeLayout) findViewById(R.id.web_container);
		errorView = (ErrorView) findViewById(R.id.error_view);
		errorView.setState(5);
		// Below API 11 a different layout is inflated. Both are cast to HTML5WebView, and its
		// getLayout wrapper is what gets added to the container.
		if(Build.VERSION.SDK_INT < 11){
		    webView = (HTML5WebView) View.inflate(context, R.layout.layout_web_low, null);
		} else{
		    webView = (HTML5WebView) View.inflate(context, R.layout.layout_web_high, null);
		}
		initCookies();
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		webContainer.addView(webView.getLayout(), lp);
		// The literal "blank" skips the initial load.
		if(!url.equals("blank")){
		    webView.loadUrl(url);
		}
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		webView.addJavascriptInterface(new LoginJsBridge(this), "wst");
		webView.addJavascriptInterface(new WebViewJsBridge(this), "wst");
		
		webView.setHtml5Interface(new WebViewFullscreenListener(this));
		webView.setWebViewClient(new WebViewPageClient(this));
	        webView.setWebChromeClient(new WebViewChromeClient(this));
	}
	 
	public void exitPage() {
		if(isLunch){
			Intent intent = new Intent();
			intent.setClass(context, MainActivity.class);
			startActivity(intent);
			WebViewActivity.this.overridePendingTransition(R.anim.back, R.anim.forward);
		}
		finish();
	}
	
	/**
	 * A logged-in user whose profile has a uid gets downloadShareUrl formatted with that uid.
	 * Everyone else gets downloadAltUrl.
	 */
	public String getShareUrl() {
		if (AccountStore.isLoggedIn(context)) {
			UserProfile ui = AccountStore.loadUserInfo(context);
			if (ui != null && !TextUtils.isEmpty(ui.uid)) {
				String shareUrl = String.format(ServerApi.downloadShareUrl, ui.uid);
				return shareUrl;
			}
		}
		return ServerApi.downloadAltUrl;
	}
	
	protected void showErrorDialog() {
		View view = View.inflate(context, R.layout.dialog_signin_error, null);
		((TextView) view.findViewById(R.id.dialog_signin_error_msg)).setText(R.string.error_content_and_resource);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(view);
		dialog = builder.show();
	}

	@Override
	protected void onActivityResult(int req, int res, Intent intent) {
		super.onActivityResult(req, res, intent);
		if (sharePanel != null) {
			sharePanel.onActivityResultData(req, res, intent);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.newslist_delete_wrap:{
			// While a custom view is showing, the toolbar button only hides it, and a second press
			// leaves the page.
			if(webView.isCustomViewShowing()){
			    webView.hideCustomView();
			}else{
			    exitPage();
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		url = getIntent().getStringExtra(EXTRA_URL);
		// With no url nothing else is set up, so the layout, web view and receiver are never
		// created.
		if (TextUtils.isEmpty(url)) {
			finish();
		} else {
			id = getIntent().getStringExtra("_id");
			title = getIntent().getStringExtra("_title");
			isShare = getIntent().getBooleanExtra("_share",false);
			isLunch = getIntent().getBooleanExtra("_isLunch", false);
			setContentView(R.layout.act_webview);
        		context = this;
        		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        		initToolbar();
        		initViews();
        		bindListeners();
        		// The receiver is registered only in share mode, which is why onDestroy checks it
        		// for null before unregistering.
        		if(isShare){
        		    	shareReceiver = new WebViewShareStateReceiver(this);
    				IntentFilter filter = new IntentFilter();
    				filter.addAction("com.brilazo.yunkandian.fav.share.state");
    				registerReceiver(shareReceiver, filter);
        		}
		}
	}
	
	
	 @Override
	 protected void onDestroy() {
	 	// The page is blanked, and history and form data are cleared, before destroy, and only if
	 	// the web view was created.
	 	if (webView != null) {
	 	    webView.loadUrl("about:blank");
	 	    webView.removeAllViews();
	 	    webView.clearHistory();
	 	    webView.clearFormData();
	 	    rootLayout.removeView(webView);
	 	    webView.destroy(); 
	 	}
	 	super.onDestroy();
	 	if (shareReceiver != null) {
		    	unregisterReceiver(shareReceiver);
	 	}
	 }
	 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A showing custom view consumes the back key. Otherwise exitPage runs and the event
			// still goes on to the default handling.
			if(webView.isCustomViewShowing()){
			    webView.hideCustomView();
			    return true;
			} else {
				exitPage();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
		// Paired with resumeWebView in onResume.
		webView.pauseWebView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		webView.resumeWebView();
	}

	@Override
        public void onStop() {
            super.onStop();
            // Any page load still in progress is stopped when the activity leaves the screen.
            webView.stopLoading();
            
        }
}
