/*
 * Hosts a withdrawal or exchange screen whose title and option fragment are chosen by an int type
 * passed in the start intent. start packs the amount and type as extras. onCreate reads them, with
 * defaults 0.0 and 1, and sets up the toolbar; onPostCreate then puts the chosen fragment in the
 * container. The fragment field keeps that instance, so onActivityResult can tell an Alipay option
 * fragment to reload its profile.
 */
package com.brilazo.yunkandian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.fragment.GetCashAlipayOptionFragment;
import com.brilazo.yunkandian.fragment.GetCashOtherOptionFragment;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.swipeback.app.SwipeBackActivity;
import com.brilazo.yunkandian.util.CommonUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 提现页面
 */
public class GetCashActivity extends SwipeBackActivity {
	private Context context;
	private double money;
	private int type;//1-支付宝  2-话费   3-Q币
	private String tag = getClass().getSimpleName();

	/**
	 * Opens the screen for a result; money and type go in as the _money and _type extras that
	 * onCreate reads.
	 */
	public static void start(Activity context, double money, int type, int requestCode){
		Intent intent = new Intent();
		intent.setClass(context, GetCashActivity.class);
		intent.putExtra("_money", money);
		intent.putExtra("_type", type);
		context.startActivityForResult(intent, requestCode);
	}

	private void bindViews() {
		fragmentContainer = (FrameLayout) findViewById(R.id.container);
	}

	private View tipView;

	private void initActionBar() {
		Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolBar);

		View customTitle = View.inflate(context,
				R.layout.toolbar_title_layout, null);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(customTitle,
				new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		TextView titleText = (TextView) customTitle
				.findViewById(R.id.title_text);
		titleText.setText(getTitleText());

		ImageView rightIcon = (ImageView) customTitle
				.findViewById(R.id.title_right_icon);
		int sd = CommonUtils.dip2px(context, 24.0F);
		ImageLoader.setTintedIcon(context, rightIcon, R.drawable.icon_right_back, Color.BLACK,
				Color.WHITE, sd, sd);

		findViewById(R.id.title_back).setOnClickListener(
				new GetCashBackListener(this));
		// The title layout has a tip view, which this screen keeps hidden.
		tipView = customTitle.findViewById(R.id.tip_text);
		tipView.setVisibility(View.GONE);
	}

    /**
     * Type 1 and any unknown value both give the Alipay title.
     */
    private String getTitleText() {
        switch (type) {
            case 1:
                return "支付宝提现";
            case 2:
                return "兑换话费";
            case 3:
                return "兑换Q币";
            default:
                return "支付宝提现";
        }
    }

	FrameLayout fragmentContainer;
	private Fragment fragment;
	/**
	 * Types 2 and 3 share GetCashOtherOptionFragment, with arguments 2 and 1 respectively. The
	 * amount is narrowed to float for that fragment but stays double for the Alipay one; an
	 * unknown type falls back to the Alipay fragment.
	 */
	private Fragment createFragment(){
		switch (type) {
			case 1:
				return GetCashAlipayOptionFragment.newInstance(money);
			case 2:
				return GetCashOtherOptionFragment.newInstance(2, (float)money);
			case 3:
				return GetCashOtherOptionFragment.newInstance(1, (float)money);
			default:
				return  GetCashAlipayOptionFragment.newInstance(money);
		}

	}

	/**
	 * commitAllowingStateLoss lets the replace go through even after the activity state has been
	 * saved, though such a transaction may not be restored. The fragment goes in under the tag
	 * "option".
	 */
	public void showFragment(){
		fragment = createFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, fragment, "option").commitAllowingStateLoss();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 3 with RESULT_OK is handled, and only when the current fragment is the
		// Alipay one. If the result carries _isAlipay true, that fragment first reloads its
		// profile data; with or without the flag, it then refreshes the profile.
		if(resultCode == RESULT_OK) {
			switch (requestCode) {
				case 3:
					if(data != null) {
						boolean isAlipay = data.getBooleanExtra("_isAlipay", false);
						if(isAlipay && fragment != null && fragment instanceof GetCashAlipayOptionFragment) {
							((GetCashAlipayOptionFragment)fragment).loadProfileData();
						}
					}
					if(fragment != null && fragment instanceof GetCashAlipayOptionFragment){
						((GetCashAlipayOptionFragment)fragment).refreshProfile();
					}
					break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_type_select);
		context = this;
		// When the extras are absent, money is 0.0 and type is 1, which selects the Alipay option.
		money = getIntent().getDoubleExtra("_money", 0.0);
		type = getIntent().getIntExtra("_type", 1);
		initActionBar();
		bindViews();
	}

	/**
	 * The fragment is added here, after onCreate has set up the toolbar and bound the container.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		showFragment();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
	}
}
