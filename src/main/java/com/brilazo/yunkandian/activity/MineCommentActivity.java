/*
 * Shows the user's comments. onCreate builds a custom toolbar with a transparent background and
 * the my-comments title. onPostCreate then puts a MineCommentFragment, created with argument 1,
 * into the fragment container. The back area and the whole custom toolbar view each get a listener
 * that receives this activity. Analytics sessions are paired in onResume and onPause.
 */
package com.brilazo.yunkandian.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBar.LayoutParams;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.fragment.BaseFragment;
import com.brilazo.yunkandian.fragment.MineCommentFragment;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.swipeback.app.SwipeBackActivity;
import com.brilazo.yunkandian.util.CommonUtils;
import com.umeng.analytics.MobclickAgent;

public class MineCommentActivity extends SwipeBackActivity {
	
	private Context context;
	long elapsedTime;
	BaseFragment fragment;
	
	private void setupActionBar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
		setSupportActionBar(toolbar);
		View customNav = View.inflate(context, 2130968603, null);
		// The inflated view is made transparent, so the toolbar behind it shows through.
		customNav.setBackgroundColor(Color.TRANSPARENT);
		ActionBar actionBar = getSupportActionBar();
		int flag = android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM;
		actionBar.setDisplayOptions(flag);
		actionBar.setCustomView(customNav, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
		
		TextView cityTextView = (TextView) customNav.findViewById(R.id.tv_actionbar_title);
		// The title text is a fixed string set in code, not read from resources.
		cityTextView.setText("我的评论");
		ImageView locationImage = (ImageView) customNav.findViewById(R.id.iv_actionbar_back);
		int dp24 = CommonUtils.dpToPx(context, 24.0F);
		ImageLoader.setTintedImage(context, locationImage, 2131099654, Color.BLACK, Color.WHITE, dp24, dp24);
		
		View backView = findViewById(R.id.v_actionbar_back);
		backView.setOnClickListener(new MineCommentBackListener(this));
		// The whole custom view gets its own click listener, separate from the back area's
		// listener.
		customNav.setOnClickListener(new MineCommentDoubleTapListener(this));
	}

	public static void start(Context context){
		Intent intent = new Intent();
		intent.setClass(context, MineCommentActivity.class);
		context.startActivity(intent);
	}
	
	private void loadFragment() {
		// Each call creates a new fragment, and replace swaps it in, so repeated calls do not
		// stack fragments in the container.
		fragment = MineCommentFragment.newInstance(1);
		getSupportFragmentManager().beginTransaction().replace(2131558557, fragment).commitAllowingStateLoss();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130968627);
		context = this;
		setupActionBar();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		loadFragment();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
	}
}
