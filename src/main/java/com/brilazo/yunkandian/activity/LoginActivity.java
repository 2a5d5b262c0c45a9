/*
 * Hosts the login screen. onCreate inflates the layout, builds a custom toolbar with the login
 * title, puts one LoginFragment into the fragment holder and registers a receiver for the
 * registration-success broadcast. onActivityResult handles request code 33 with RESULT_OK itself
 * by closing the screen, and passes every other result to the fragment. The receiver from onCreate
 * is unregistered in onDestroy, and analytics sessions are paired in onResume and onPause.
 */
package com.brilazo.yunkandian.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBar.LayoutParams;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.fragment.LoginFragment;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.swipeback.app.SwipeBackActivity;
import com.brilazo.yunkandian.util.BroadcastActions;
import com.brilazo.yunkandian.util.CommonUtils;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends SwipeBackActivity {
	
	/**
	 * Created in onCreate and used by onActivityResult for every result this screen does not
	 * handle itself.
	 */
	private LoginFragment loginFragment;
	private Context context;
	/**
	 * Registered in onCreate and unregistered in onDestroy. unregisterReceiver throws if the
	 * receiver was never registered, so these two calls must stay paired.
	 */
	private LoginRegistReceiver receiver;
	
	/**
	 * setDisplayOptions replaces all display flags, so only the custom view shows, without the
	 * default title or home icon. The custom view is laid out at full width.
	 */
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
		cityTextView.setText("登录");
		ImageView locationImage = (ImageView) customNav.findViewById(R.id.iv_actionbar_back);
		// The back icon is tinted and sized to 24dp, converted to pixels for the screen density.
		int dp24 = CommonUtils.dpToPx(context, 24.0F);
		ImageLoader.setTintedImage(context, locationImage, 2131099654, Color.BLACK, Color.WHITE, dp24, dp24);
		
		// Looked up through the activity instead of customNav, so it relies on setCustomView
		// having already attached the custom view.
		View backView = findViewById(R.id.v_actionbar_back);
		backView.setOnClickListener(new LoginBackListener(this));
	}
	
	public static void start(Context context){
		Intent intent = new Intent();
		intent.setClass(context, LoginActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only code 33 with RESULT_OK closes the screen. Code 33 with a cancel, and any other
		// code, goes to the fragment.
		if(resultCode == RESULT_OK && requestCode == 33){
			finish();
		} else {
			loginFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130968624);
		context = this;
		setupActionBar();
		loginFragment = LoginFragment.newInstance();
		// replace leaves one fragment in the holder. commitAllowingStateLoss does not throw if the
		// state was already saved, but the change may be lost on restore.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_holder, loginFragment).commitAllowingStateLoss();
		receiver = new LoginRegistReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.ACTION_REGIT_SUCCESS);
		// Registration-success broadcasts reach this screen only between onCreate and onDestroy.
		registerReceiver(receiver, filter);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	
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
}
