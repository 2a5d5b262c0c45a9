/*
 * Runs the app's main screen, which has five bottom tabs, each shown through a fragment whose
 * manager tag is its tab number "1" to "5". A tab click goes through onClick to selectTab, which
 * restyles every tab's text and icon and then calls switchToTab to hide all tagged fragments and
 * add or show the chosen one. Clicking the tab that is already selected refreshes it through
 * refreshCurrentFragment instead. onCreate resets the resource configuration, binds views, selects
 * the first tab, requests storage permission, starts BackgroundServer and UpdateVersionService,
 * and registers a broadcast receiver that lives until onDestroy. The back key first returns to the
 * first tab and exits only on a second press within three seconds.
 */
package com.brilazo.yunkandian;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brilazo.yunkandian.util.PrefsHelper;
import com.brilazo.yunkandian.util.CommonUtils;
import com.brilazo.yunkandian.util.BroadcastActions;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.ctrl.LoadStateListener;
import com.brilazo.yunkandian.ctrl.TaskExecutor;
import com.brilazo.yunkandian.activity.SearchActivity;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.fragment.GroupFragment;
import com.brilazo.yunkandian.fragment.NewMineFragment;
import com.brilazo.yunkandian.fragment.RankGrounpFragment;
import com.brilazo.yunkandian.fragment.SearchFragment;
import com.brilazo.yunkandian.fragment.SubscribeFragment;
import com.brilazo.yunkandian.fragment.WatchGroupFragment;
import com.brilazo.yunkandian.server.BackgroundServer;
import com.brilazo.yunkandian.update.UpdateVersionService;
import com.brilazo.yunkandian.update.VersionInfo;
import com.umeng.analytics.MobclickAgent;

/**
 * 主界面，通过底部标签栏切换各个fragment
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, LoadStateListener {
	public static int updateRequestCode = 101;
	public static int shortcutRequestCode = 1003;
	public static int storageRequestCode = 1004;
	public static int notifyRequestCode = 1005;
	// 界面布局控件
	private LinearLayout watchGroupTab, subscribeTab, rankTab, searchTab;
	private RelativeLayout mineTab;
	private FrameLayout fragmentContainer;
	private ImageView watchGroupIcon, subscribeIcon, rankIcon, searchIcon, mineIcon;
	private TextView watchGroupText, subscribeText, rankText, searchText, mineText;
	TextView unusedText;
	ImageView unusedIcon;
	View loadingView;

	Context activityContext;
	private MainActivityReceiver actionReceiver;
	String className = getClass().getSimpleName();
	/**
	 * Starts at 0, which matches no tab, so the first selectTab call in initViews never hits the
	 * same-tab early return; onLoadStart and onLoadFinish set it to -1 for the same effect.
	 */
	private int currentTab;
	/**
	 * Tab ids double as fragment tags through String.valueOf in switchToTab. hideAllFragments
	 * loops over 1 to 5 and getOrCreateFragment switches on literal 1 to 5, so adding or
	 * renumbering a tab means changing all three places.
	 */
	private final int tabWatchGroup = 1, tabSubscribe = 2, tabRank = 3, tabSearch = 4, tabMine = 5;
	/**
	 * Last fragment passed through switchToTab; refreshCurrentFragment picks its action from this
	 * field's runtime type.
	 */
	private Fragment currentFragment;
	ProgressBar progressBar;

	// 更新dialog
	AlertDialog progressDialog, updateDialog;

	private String defaultTabName = "mine";
	private String loginTabName = "login";

	/**
	 * Returns early when tab is already current. Otherwise every branch sets all five text views
	 * and all five icons: the chosen tab gets its selected drawable tinted tab_text_color_selected
	 * and the rest get their normal drawables tinted gray, and then the fragments are swapped.
	 */
	private void selectTab(int tab) {
		if (currentTab != tab) {
			// Resetting the timer means the first back press after any tab change shows the exit
			// toast instead of exiting, even if a back press happened less than three seconds
			// earlier.
			lastBackPressTime = 0L;
			// Icon size is 28 dp converted to pixels once per switch and passed as both width and
			// height.
			int size = CommonUtils.dpToPx(activityContext, 28.0F);
			currentTab = tab;
			switch (tab) {
			case tabMine:
				watchGroupText.setSelected(false);
				mineText.setSelected(true);
				rankText.setSelected(false);
				subscribeText.setSelected(false);
				searchText.setSelected(false);
				ImageLoader.setTintedIcon(activityContext, watchGroupIcon, R.drawable.img_lianzai_n, Color.BLACK, Color.parseColor("#aaaaaa"), size, size);
				ImageLoader.setTintedIcon(activityContext, rankIcon, R.drawable.img_paihang_n, Color.BLACK, Color.parseColor("#aaaaaa"), size, size);
				ImageLoader.setTintedIcon(activityContext, mineIcon, R.drawable.img_wode_p, Color.BLACK, activityContext.getResources().getColor(R.color.tab_text_color_selected), size, size);
				// The subscribe icon uses img_shoucang_np in every branch where it is not
				// selected, while the other icons switch between their _n and _p drawables.
				ImageLoader.setTintedIcon(activityContext, subscribeIcon, R.drawable.img_shoucang_np, Color.BLACK, Color.parseColor("#aaaaaa"), size, size);
				ImageLoader.setTintedIcon(activityContext, searchIcon, R.drawable.img_sousuo_n, Color.BLACK, Color.parseColor("#aaaaaa"), size, size);
				break;
			case tabRank:
				watchGroupText.setSelected(false);
				mineText.setSelected(false);
				rankText.setSelected(true);
				subscribeText.setSelected(false);
				searchText.setSelected(false);
				ImageLoader.setTintedIcon(activityContext, watchGroupIcon, R.drawable.img_lianzai_n, Color.BLACK, Color.parseColor("#aaaaaa"), size, size);
				ImageLoader.setTintedIcon(activityContext, rankIcon, R.drawable.img_paihang_p, Color.BLACK, activityContext.getResources().getColor(R.color.tab_text_color_selected), size, size);
				ImageLoader.setTintedIcon(activityContext, mineIcon, R.drawable.img_wode_n, Color.BLACK, Color.parseColor("#aaaaaa"), size, size);
				ImageLoader.setTintedIcon(activityContext, subscribeIcon, R.drawable.img_shoucang_np, Color.BLACK, Color.parseColor("#aaaaaa"), size, size);
				ImageLoader.setTintedIcon(activityContext, searchIcon, R.drawable.img_sousuo_n, Color.BLACK, Color.parseColor("#aaaaaa"), size, size);
				break;
			// The first tab shares its branch with default, so an unknown id is styled as the
			// first tab, matching getOrCreateFragment's fallback to WatchGroupFragment.
			case tabWatchGroup:
			default:
				watchGroupText.setSelected(true);
				mineText.setSelected(false);
				rankText.setSelected(false);
				subscribeText.setSelected(false);
				searchText.setSelected(false);
				ImageLoader.setTintedIcon(activityContext, watchGroupIcon, R.drawable.img_lianzai_p, Color.BLACK, activityContext.getResources().getColor(R.color.tab_text_color_selected), size, size);
				ImageLoader.setTintedIcon(activityContext, rankIcon, R.drawable.img_paihang_n, Color.BLACK, Color.parseColor("#aaaaaa"), size, size);
				ImageLoader.setTintedIcon(activityContext, mineIcon, R.drawable.img_wode_n, Color.BLACK, Color.parseColor("#aaaaaa"), size, size);
				ImageLoader.setTintedIcon(activityContext, subscribeIcon, R.drawable.img_shoucang_np, Color.BLACK, Color.parseColor("#aaaaaa"), size, size);
				ImageLoader.setTintedIcon(activityContext, searchIcon, R.drawable.img_sousuo_n, Color.BLACK, Color.parseColor("#aaaaaa"), size, size);
				break;
			case tabSearch:
				watchGroupText.setSelected(false);
				mineText.setSelected(false);
				rankText.setSelected(false);
				subscribeText.setSelected(false);
				searchText.setSelected(true);
				ImageLoader.setTintedIcon(activityContext, watchGroupIcon, R.drawable.img_lianzai_n, Color.BLACK, Color.parseColor("#aaaaaa"), size, size);
				ImageLoader.setTintedIcon(activityContext, rankIcon, R.drawable.img_paihang_n, Color.BLACK, Color.parseColor("#aaaaaa"), size, size);
				ImageLoader.setTintedIcon(activityContext, mineIcon, R.drawable.img_wode_n, Color.BLACK, Color.parseColor("#aaaaaa"), size, size);
				ImageLoader.setTintedIcon(activityContext, subscribeIcon, R.drawable.img_shoucang_np, Color.BLACK, Color.parseColor("#aaaaaa"), size, size);
				ImageLoader.setTintedIcon(activityContext, searchIcon, R.drawable.img_sousuo_n, Color.BLACK, activityContext.getResources().getColor(R.color.tab_text_color_selected), size, size);
				break;
			case tabSubscribe:
				watchGroupText.setSelected(false);
				mineText.setSelected(false);
				rankText.setSelected(false);
				subscribeText.setSelected(true);
				searchText.setSelected(false);
				ImageLoader.setTintedIcon(activityContext, watchGroupIcon, R.drawable.img_lianzai_n, Color.BLACK, Color.parseColor("#aaaaaa"), size, size);
				ImageLoader.setTintedIcon(activityContext, rankIcon, R.drawable.img_paihang_n, Color.BLACK, Color.parseColor("#aaaaaa"), size, size);
				ImageLoader.setTintedIcon(activityContext, mineIcon, R.drawable.img_wode_n, Color.BLACK, Color.parseColor("#aaaaaa"), size, size);
				ImageLoader.setTintedIcon(activityContext, subscribeIcon, R.drawable.img_shoucang_p, Color.BLACK, activityContext.getResources().getColor(R.color.tab_text_color_selected), size, size);
				ImageLoader.setTintedIcon(activityContext, searchIcon, R.drawable.img_sousuo_n, Color.BLACK, Color.parseColor("#aaaaaa"), size, size);
				break;
			}
			switchToTab(tab);// 点击底部tab替换fragment的主要代码
		}
	}

	/**
	 * 若为GroupFragment则刷新其子页面
	 */
	private void refreshGroupFragment(Fragment fragment) {
		if (fragment != null) {
			if (fragment instanceof GroupFragment)
				((GroupFragment) fragment).refreshChildren();
		}
	}

	/**
	 * Hides any fragment the manager holds under tags "1" to "5", which covers the case where
	 * currentFragment is null but fragments already exist, as on a recreated activity. Absent tags
	 * are skipped.
	 */
	private void hideAllFragments(FragmentManager manager, FragmentTransaction transaction) {
		for (int i = 1; i <= 5; i++) {
			Fragment fragment = manager.findFragmentByTag(i + "");
			if (fragment != null) {
				transaction.hide(fragment);
			}
		}
	}

	/**
	 * Dismisses a previous update dialog first so two never stack. With info.forceUpdate set, the
	 * message is the forced variant and back or an outside touch can't cancel the dialog, leaving
	 * only the two buttons; cancel then finishes the activity through UpdateCancelListener.
	 */
	void showUpdateDialog(final VersionInfo info) {
		if (updateDialog != null) updateDialog.dismiss();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.notice);
		builder.setMessage(info.forceUpdate ? R.string.version_update_force_content : R.string.version_update_content);
		builder.setPositiveButton(R.string.update, new UpdateConfirmListener(this, info));
		builder.setNegativeButton(R.string.cancel, new UpdateCancelListener(this, info));
		updateDialog = builder.create();
		updateDialog.setCancelable(!info.forceUpdate);
		updateDialog.show();
	}

	/**
	 * Example: the first visit to tab 3 finds no tag "3", so a new RankGrounpFragment is added
	 * under that tag; a later visit finds it, shows it and calls refreshGroupFragment on it. The
	 * hides are queued before the add or show in one transaction, so only the target ends up
	 * visible.
	 */
	private void switchToTab(int tab) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		String tag = String.valueOf(tab);
		FragmentManager manager = getSupportFragmentManager();
		Fragment fragment = getOrCreateFragment(tab, tag);
		// getOrCreateFragment returns a fragment in either case, so this separate lookup is what
		// tells a new fragment, which must be added, from an existing one, which only needs
		// showing.
		Fragment findFragment = manager.findFragmentByTag(tag);
		if (currentFragment != null) { // hide last visible fragment
			transaction.hide(currentFragment);
		}
		hideAllFragments(manager, transaction);
		if (findFragment == null) {
			transaction.add(R.id.main_fragment_container, fragment, tag);
		} else {
			transaction.show(fragment);
			refreshGroupFragment(fragment);
		}
		currentFragment = fragment;
		// commitAllowingStateLoss lets the switch happen even after onSaveInstanceState, as from a
		// load callback, without the IllegalStateException that commit would throw; the change may
		// then be lost on restore.
		transaction.commitAllowingStateLoss();
	}

	private void applyStatusBarPadding() {
		RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.main_top_layout);
		// Only on API 19 and 20 is the top layout shown and given the status bar's height plus an
		// equal top padding; on every other level it is removed with GONE.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			topLayout.setVisibility(View.VISIBLE);
			int statusHeight = CommonUtils.getStatusBarHeight(activityContext);
			topLayout.getLayoutParams().height = statusHeight;
			topLayout.setPadding(0, statusHeight, 0, 0);
		} else {
			topLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Must run after setContentView, since every lookup reads the inflated activity_tab layout;
	 * the loading view starts hidden.
	 */
	private void bindViews() {
		fragmentContainer = (FrameLayout) findViewById(R.id.main_fragment_container);
		watchGroupTab = (LinearLayout) findViewById(R.id.main_tab_watchitem);
		rankTab = (LinearLayout) findViewById(R.id.main_tab_rank);
		mineTab = (RelativeLayout) findViewById(R.id.main_tab_mine);
		watchGroupText = (TextView) findViewById(R.id.main_tab_watchitem_text);
		rankText = (TextView) findViewById(R.id.main_tab_rank_text);
		mineText = (TextView) findViewById(R.id.main_tab_mine_text);
		subscribeText = (TextView) findViewById(R.id.main_tab_subscribe_text);
		searchText = (TextView) findViewById(R.id.main_tab_group_list_text);
		watchGroupIcon = (ImageView) findViewById(R.id.main_tab_watch_icon);
		rankIcon = (ImageView) findViewById(R.id.main_tab_rank_icon);
		mineIcon = (ImageView) findViewById(R.id.main_tab_mine_icon);
		subscribeIcon = (ImageView) findViewById(R.id.main_tab_subscribe_icon);
		searchIcon = (ImageView) findViewById(R.id.main_tab_group_list_icon);
		subscribeTab = (LinearLayout) findViewById(R.id.main_tab_subscribe);
		searchTab = (LinearLayout) findViewById(R.id.main_tab_group_list);
		loadingView = findViewById(R.id.loading_tag);
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * Depends on bindViews having filled the view fields and on activityContext being set.
	 * selectTab runs before CommonUtils.init, so its CommonUtils.dpToPx call happens before that
	 * init.
	 */
	private void initViews() {
		watchGroupTab.setOnClickListener(this);
		rankTab.setOnClickListener(this);
		mineTab.setOnClickListener(this);
		subscribeTab.setOnClickListener(this);
		searchTab.setOnClickListener(this);
		selectTab(tabWatchGroup);
		checkStoragePermission();
		startBackgroundService();
		startRefreshService();
		// 发送到主屏的广播
		createDesktopShortcut();
		CommonUtils.init(activityContext);
	}

	/**
	 * startBackgroundService, startSyncService and startRefreshService differ only in the
	 * BackgroundServer action constant they put on the intent.
	 */
	private void startBackgroundService() {
		Intent countIntent = new Intent(BackgroundServer.ACTION_BACKGROUND);
		countIntent.setClass(activityContext, BackgroundServer.class);
		startService(countIntent);
	}

	/**
	 * Clears the feedback draft to an empty string and resets application state before finishing.
	 */
	private void exitApp() {
		// TaskExecutor is shut down before the shared state is reset and the activity finished;
		// onDestroy later calls resetState a second time.
		TaskExecutor.getInstance().shutdown();
		MyApplication.getInstance().setFeedbackDraft("");
		MyApplication.getInstance().resetState();
		finish();
	}

	/**
	 * On API 23 and up, a missing READ_EXTERNAL_STORAGE grant triggers a request with code 1 and a
	 * false result. The answer comes back in onRequestPermissionsResult, whose case 1 finishes the
	 * activity if the grant is denied. Below API 23 it returns true, as permissions are granted at
	 * install.
	 */
	private boolean checkStoragePermission() {
		boolean result = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int hasWR = this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
			if (hasWR != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, 1);
				result = false;
			}
		}
		return result;
	}

	private void startSyncService() {
		Intent countIntent = new Intent(BackgroundServer.ACTION_SYNC);
		countIntent.setClass(activityContext, BackgroundServer.class);
		startService(countIntent);
	}

	/**
	 * Replaces the update prompt with a non-cancelable dialog holding a progress bar set to 0. The
	 * bar is kept in progressBar so its value can be changed while the dialog is up.
	 * UpdateConfirmListener calls this only for forced updates.
	 */
	final void showUpdateProgress() {
		if (updateDialog != null) updateDialog.dismiss();
		View v = View.inflate(activityContext, R.layout.view_update_progress, null);
		progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
		AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
		builder.setTitle("正在更新");
		builder.setView(v);
		progressBar.setProgress(0);
		progressDialog = builder.show();
		progressDialog.setCancelable(false);
	}

	/**
	 * The PrefsHelper flag makes this a one-time step: the launcher broadcast goes out only while
	 * the flag is false, and the flag is saved true right after sending whether or not any
	 * launcher acts on it.
	 */
	private void createDesktopShortcut() {
		boolean isShort = PrefsHelper.isShort(activityContext);
		if (!isShort) {
			// 创建快捷方式的intent广播
			Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			// 快捷方式的标题
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
			// 不允许重复创建
			shortcut.putExtra("duplicate", false);
			Intent intentLive = new Intent();
			// Targets LunchActivity by class name, so the shortcut opens that activity rather than
			// this one.
			intentLive.setComponent(new ComponentName(getPackageName(), "com.brilazo.yunkandian.activity.LunchActivity"));
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intentLive);
			// 快捷方式的图标
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.drawable.icon_36));
			sendBroadcast(shortcut);
			PrefsHelper.saveShort(activityContext, true);
		}
	}

	/**
	 * Returns the manager's fragment for tag when one exists, so a tab keeps its fragment and
	 * state across switches. Otherwise it builds a new fragment for ids 1 to 5, and any other id
	 * gets a WatchGroupFragment. A new fragment is not added here; switchToTab does that.
	 */
	public Fragment getOrCreateFragment(int tab, String tag) {
		FragmentManager manager = getSupportFragmentManager();
		Fragment f = manager.findFragmentByTag(tag);
		if (f != null) return f;
		switch (tab) {
		case 1:
			return WatchGroupFragment.newInstance();
		case 2:
			return SubscribeFragment.newInstance();
		case 3:
			return RankGrounpFragment.newInstance();
		case 4:
			return SearchFragment.newInstance();
		case 5:
			return NewMineFragment.newInstance();
		default:
			return WatchGroupFragment.newInstance();
		}
	}

	public void startRefreshService() {
		Intent intent = new Intent(BackgroundServer.ACTION_REFRESH);
		intent.setClass(activityContext, BackgroundServer.class);
		startService(intent);
	}

	/**
	 * Called when the selected tab is tapped again: the watch fragment refreshes its current page,
	 * the rank fragment scrolls to the top and the subscribe fragment reloads its data. Search and
	 * mine fragments match no branch, so re-tapping those tabs does nothing.
	 */
	public void refreshCurrentFragment() {
		if (currentFragment instanceof WatchGroupFragment) {
			((WatchGroupFragment) currentFragment).refreshCurrentPage();
		} else if (currentFragment instanceof RankGrounpFragment) {
			((RankGrounpFragment) currentFragment).scrollCurrentToTop();
		} else if (currentFragment instanceof SubscribeFragment) {
			((SubscribeFragment) currentFragment).onRefreshData();
		}
	}

	/**
	 * The search tab's bar opens the search screen with an empty box.
	 */
	public void gotoSearch() {
		SearchActivity.launch(activityContext);
	}

	/**
	 * A hot word opens the search screen already searching that word.
	 */
	public void gotoSearch(String word) {
		SearchActivity.launchWithWord(activityContext, word);
	}

	@Override
	public void onLoadStart() {
		// When the mine tab is current, setting currentTab to -1 gets past selectTab's same-tab
		// check, so the styling is reapplied and switchToTab shows the existing mine fragment
		// again; other tabs are left alone.
		if (currentTab == tabMine) {
			currentTab = -1;
			selectTab(tabMine);
		}
	}

	@Override
	public void onLoadFinish() {
		// Same forced re-selection of the mine tab as in onLoadStart, run again when loading ends.
		if (currentTab == tabMine) {
			currentTab = -1;
			selectTab(tabMine);
		}
	}

	/**
	 * Asks UpdateVersionService to check the version, with _type 1 on the intent. No result is
	 * read here; onCreate registers actionReceiver for the new-version, progress and install
	 * actions.
	 */
	public void checkAppVersion() {
		Intent intent = new Intent("com_brilazo_yunkandian_check_app_version_action");
		intent.setClass(activityContext, UpdateVersionService.class);
		intent.putExtra("_type", 1);
		startService(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Every tab follows one rule: tapping the selected tab refreshes it and tapping another
		// selects it. The search tab's ids use the name main_tab_group_list.
		switch (v.getId()) {
		case R.id.main_tab_group_list:
			if (currentTab == tabSearch) {
		    	refreshCurrentFragment();
		    } else {
		    	selectTab(tabSearch);
		    }
			break;
		case R.id.main_tab_mine:
			if (currentTab == tabMine) {
		    	refreshCurrentFragment();
		    } else {
		    	selectTab(tabMine);
		    }
			break;
		case R.id.main_tab_subscribe:
			if (currentTab == tabSubscribe) {
		    	refreshCurrentFragment();
		    } else {
		    	selectTab(tabSubscribe);
		    }
			break;
		case R.id.main_tab_rank:
			if (currentTab == tabRank) {
		    	refreshCurrentFragment();
		    } else {
		    	selectTab(tabRank);
		    }
			break;
		case R.id.main_tab_watchitem:
			if (currentTab == tabWatchGroup) {
		    	refreshCurrentFragment();
		    } else {
		    	selectTab(tabWatchGroup);
		    }
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Resources resources = getResources();
        // A fresh Configuration reset by setToDefaults is applied to the resources before
        // setContentView, so the inflated layout ignores device settings such as a larger system
        // font scale.
        Configuration config = new Configuration();
        config.setToDefaults();
        DisplayMetrics dm = resources.getDisplayMetrics();
        resources.updateConfiguration(config, dm);
		setContentView(R.layout.activity_tab);
		// activityContext must be set here, before applyStatusBarPadding, bindViews and initViews,
		// which all pass it on.
		activityContext = this;
		applyStatusBarPadding();
		bindViews();
		initViews();

		// 注册广播
		actionReceiver = new MainActivityReceiver(this);
		// The receiver is registered only after initViews has run, so broadcasts sent before this
		// point are not received; onDestroy unregisters it.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(AccountStore.loginRefreshAction);
		intentFilter.addAction(BroadcastActions.ACTION_CHANGE_USER_NAME);
		intentFilter.addAction(AccountStore.reLoginAction);
		intentFilter.addAction(AccountStore.logoutAction);
		intentFilter.addAction(BroadcastActions.ACTION_CHANGE_USER_HEAD_IMG);
		intentFilter.addAction(BroadcastActions.ACTION_RESULT_REFRESH_UI);
		intentFilter.addAction("com.brilazo.yunkandian.find_new_version");
		intentFilter.addAction("com.brilazo.yunkandian.progress");
		intentFilter.addAction("com.brilazo.yunkandianinstall_new_version");
		intentFilter.addAction(BroadcastActions.ACTION_SEND_SYS_NOTIFY);
		registerReceiver(actionReceiver, intentFilter);
		checkAppVersion();
		startSyncService();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering matches the registerReceiver in onCreate; resetState then clears
		// MyApplication's shared map, recent items and keep-alive flag.
		unregisterReceiver(actionReceiver);
		MyApplication.getInstance().resetState();
	}

	/**
	 * Time of the last back press that showed the exit toast; 0 means none, and selectTab resets
	 * it to 0.
	 */
	long lastBackPressTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Example on the first tab: a press at time 10000 with lastBackPressTime at 0 gives a gap
		// over 3000, so the toast shows and 10000 is stored. A press at 12000 gives a gap of 2000,
		// so exitApp runs and the event falls through to super.onKeyDown; a press at 14000 would
		// instead show the toast again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (currentTab != tabWatchGroup) {
				selectTab(tabWatchGroup);
				return true;
			} else {
				long time = System.currentTimeMillis();
				if (time - lastBackPressTime > 3000) {
					Toast.makeText(activityContext, "再按一次退出", Toast.LENGTH_SHORT).show();
					lastBackPressTime = time;
					return true;
				} else {
					exitApp();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// MobclickAgent.onPause here and onResume below bracket the activity's visible session for
		// Umeng analytics.
		MobclickAgent.onPause(activityContext);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case 1:

			// An empty grantResults array, which Android delivers when the request is interrupted,
			// counts as a denial, so the activity also finishes then.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Logger.log(className, "tree this is 授权成功");
			} else {
				Toast.makeText(activityContext, "请授相关访问权限", Toast.LENGTH_SHORT).show();
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(activityContext);
	}
}
