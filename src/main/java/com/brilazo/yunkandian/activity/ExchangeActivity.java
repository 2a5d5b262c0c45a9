/*
 * Shows the user's balance and three exchange options, with a toolbar menu labelled to view
 * exchange progress. onCreate sets up the toolbar and views and registers a receiver for login,
 * logout and money-change broadcasts, which onDestroy unregisters. onPostCreate tints the option
 * icons, attaches one shared click listener to all three options and calls loadBalance.
 * loadBalance puts errorView into state 5 and GETs financeAmountUrl with ExchangeAmountHandler.
 * When onActivityResult gets RESULT_OK for requestCode 1, the returned cash amount is subtracted
 * from balance locally, without a reload.
 */
package com.brilazo.yunkandian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.ctrl.LoadStateListener;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.swipeback.app.SwipeBackActivity;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.util.BroadcastActions;
import com.brilazo.yunkandian.util.CommonUtils;
import com.brilazo.yunkandian.util.HttpHelper;
import com.brilazo.yunkandian.view.ErrorView;
import com.umeng.analytics.MobclickAgent;

public class ExchangeActivity extends SwipeBackActivity implements LoadStateListener {
	Context context;
	ErrorView errorView;
	TextView balanceText;
	/**
	 * Current balance; onActivityResult reduces it and redisplays it.
	 */
	double balance;
	private ExchangeBalanceReceiver balanceReceiver;
	/**
	 * Compared in onActivityResult as this.requestCode, because the method's parameter of the same
	 * name shadows this field.
	 */
	private final int requestCode = 1;
	public String logTag = getClass().getSimpleName();
	private View optionOneView;
	private View optionTwoView;
	private View optionThreeView;

	/**
	 * One listener instance serves all three option views.
	 */
	View.OnClickListener clickListener = new ExchangeCashClickListener(this);

	private ImageView findImageView(int viewId) {
		return (ImageView) findViewById(viewId);
	}

	private void initToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		setSupportActionBar(toolbar);
		View view = View.inflate(context, R.layout.actionbar_layout, null);
		view.setBackgroundColor(0);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(view, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));

		TextView titleView = (TextView) view.findViewById(R.id.title_text_view);
		titleView.setText("兑换商城");
		ImageView iconView = (ImageView) view.findViewById(R.id.back_close_btn);
		int size = CommonUtils.dip2px(context, 24);
		ImageLoader.setTintedIcon(context, iconView, R.drawable.app_back_btn,
				Color.BLACK, Color.WHITE, size, size);
		findViewById(R.id.rl_back).setOnClickListener(new ExchangeCloseListener(this));

		// Made visible here. The click handler is attached to the rl_menu container, not to this
		// text view.
		TextView progressView = (TextView) view.findViewById(R.id.title_menu_view);
		progressView.setVisibility(View.VISIBLE);
		progressView.setTextColor(Color.WHITE);
		progressView.setText("查看兑换进度");

		View cashButton = findViewById(R.id.rl_menu);
		cashButton.setVisibility(View.VISIBLE);
		cashButton.setOnClickListener(new ExchangeCashListener(this));
	}

	public static void start(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, ExchangeActivity.class);
		context.startActivity(intent);
	}

	private void bindViews() {
		errorView = (ErrorView) findViewById(R.id.error_view);
		optionOneView = findViewById(R.id.rl_option_one);
		optionTwoView = findViewById(R.id.rl_option_two);
		optionThreeView = findViewById(R.id.rl_option_three);
		balanceText = (TextView) findViewById(R.id.tv_money);
	}

	private void setupOptions() {
		int size = CommonUtils.dip2px(context, 24);
		ImageLoader.setTintedIcon(context, findImageView(R.id.iv_icon_one), R.drawable.money,
				Color.BLACK, Color.parseColor("#00a0e8"), size, size);
		ImageLoader.setTintedIcon(context, findImageView(R.id.iv_icon_two), R.drawable.uiv43_5duihuanquan,
				Color.BLACK, Color.parseColor("#4caf50"), size, size);
		ImageLoader.setTintedIcon(context, findImageView(R.id.iv_icon_three), R.drawable.uiv37_3huodong,
				Color.BLACK, Color.parseColor("#4fc3f7"), size, size);
		optionOneView.setOnClickListener(clickListener);
		optionTwoView.setOnClickListener(clickListener);
		optionThreeView.setOnClickListener(clickListener);
		// Balance loading starts only after the views bound in onCreate exist.
		loadBalance();

		// Sets the same state loadBalance has just set, then wires the retry button.
		errorView.setState(5);
		errorView.setRetryOnClik(new ExchangeClickListener(this));
	}

	final void loadBalance() {
		errorView.setState(5);
		HttpHelper.get(ServerApi.financeAmountUrl, new ExchangeAmountHandler(this));
	}

	@Override
	public void onLoadStart() {
		// A load-start notification triggers a fresh balance request.
		loadBalance();
	}

	@Override
	public void onLoadFinish() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode)  {
			// A missing cash extra gives 0 and leaves the balance unchanged. For a balance of 10.5
			// and cash of 3, balance becomes 7.5 and the text is CommonUtils.formatMoney(7.5f)
			// followed by 元. The float cast narrows the double before formatting.
			int cash = data.getIntExtra("cash", 0);
			balance = balance - cash;
			balanceText.setText(CommonUtils.formatMoney((float) balance) + "元");

		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_mine_exchange_merchandise);
		this.context = this;
		initToolbar();
		bindViews();
		// Registered for three actions here and unregistered in onDestroy.
		balanceReceiver = new ExchangeBalanceReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(AccountStore.loginSuccessAction);
		filter.addAction(AccountStore.logoutAction);
		filter.addAction(BroadcastActions.ACTION_CHANGE_MONEY);
		registerReceiver(balanceReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(balanceReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
	}

	@Override
	protected void onPostCreate(Bundle bundle) {
		super.onPostCreate(bundle);
		// Runs after onCreate, so the option views bound there already exist.
		setupOptions();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
	}

}
