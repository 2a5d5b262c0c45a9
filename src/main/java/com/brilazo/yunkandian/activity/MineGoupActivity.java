/*
 * Shows a tabbed pager whose pages come from GroupAdapter, set up for a type read from the launch
 * intent. Type 1 gets the favourites title and every other value gets the messages title. onCreate
 * reads the type, sets up the toolbar and binds the pager and tab strip. onPostCreate builds the
 * adapter and connects the tab strip. A page-change listener and a listener on the custom toolbar
 * view both receive this activity.
 */
package com.brilazo.yunkandian.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBar.LayoutParams;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.adpater.GroupAdapter;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.swipeback.app.SwipeBackActivity;
import com.brilazo.yunkandian.util.CommonUtils;
import com.brilazo.yunkandian.view.indicator.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

public class MineGoupActivity extends SwipeBackActivity {
	
	private PagerSlidingTabStrip tabStrip;
	private Context context;
	/**
	 * Read from the "_type" extra, or 9 when the extra is missing. setupActionBar and
	 * setupViewPager both read it, so it must be set before either runs.
	 */
	private int type;
	GroupAdapter adapter;
	ViewPager viewPager;
	long lastTime;
	
	private void setupActionBar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
		setSupportActionBar(toolbar);
		View customNav = View.inflate(context, 2130968603, null);
		ActionBar actionBar = getSupportActionBar();
		int flag = android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM;
		actionBar.setDisplayOptions(flag);
		actionBar.setCustomView(customNav, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
		
		TextView cityTextView = (TextView) customNav.findViewById(R.id.tv_actionbar_title);
		// For example, type 1 gives the favourites title, while 9 (the default) and every other
		// value give the messages title.
		cityTextView.setText(type == 1 ? "我的收藏" : "我的消息");
		ImageView locationImage = (ImageView) customNav.findViewById(R.id.iv_actionbar_back);
		int dp24 = CommonUtils.dpToPx(context, 24.0F);
		ImageLoader.setTintedImage(context, locationImage, 2131099654, Color.BLACK, Color.WHITE, dp24, dp24);
		
		View backView = findViewById(R.id.v_actionbar_back);
		backView.setOnClickListener(new MineGoupBackListener(this));
		customNav.setOnClickListener(new MineGoupDoubleTapListener(this));
	}

	/**
	 * The key "_type" must match the one onCreate reads, or the screen falls back to 9.
	 */
	public static void start(Context context, int type){
		Intent intent = new Intent();
		intent.setClass(context, MineGoupActivity.class);
		intent.putExtra("_type", type);
		context.startActivity(intent);
	}
	
	private void bindViews() {
		viewPager = (ViewPager) findViewById(R.id.vp_mine_group);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.ptsl_mine_group);
	}
	
	private void setupViewPager() {
		adapter = new GroupAdapter(getSupportFragmentManager());
		// The type goes to the adapter before it is attached, so the pages it produces match the
		// title.
		adapter.setPageType(type);
		viewPager.setAdapter(adapter);
		// The strip is connected only after the pager has an adapter, so it can read the pages
		// from it.
		tabStrip.setViewPager(viewPager);
		// Keeps up to two pages on each side of the current one alive instead of rebuilding them
		// on swipe.
		viewPager.setOffscreenPageLimit(2);
		tabStrip.setIsMatchParent(true);
		tabStrip.setTextColor(Color.parseColor("#fbc2c2"));
		tabStrip.setSelectedColor(Color.WHITE);
		viewPager.addOnPageChangeListener(new MineGoupPageChangeListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130968628);
		context = this;
		Intent intent = getIntent();
		// A missing extra yields 9, which takes the messages branch in the title.
		type = intent.getIntExtra("_type", 9);
		setupActionBar();
		bindViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (viewPager != null) {
			// Null-checked in case onDestroy runs before bindViews has assigned the pager.
			viewPager.removeAllViews();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// Building the adapter here relies on bindViews in onCreate having found the pager and
		// strip.
		super.onPostCreate(savedInstanceState);
		setupViewPager();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
	}
}
