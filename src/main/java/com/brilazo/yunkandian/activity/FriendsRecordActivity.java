/*
 * Shows a paged list of friends' tribute records, with a running total above it. onCreate sets up
 * the toolbar and binds the views. onPostCreate then builds the RecyclerView and ProfitAdapter and
 * asks for page 1. loadProfits posts the page number with a FriendsRecordResponseHandler, and the
 * reply comes back through handleProfitResponse, which parses the JSON and passes each outcome to
 * handler as a Message instead of touching the list itself. The inherited count and paused fields
 * carry the last loaded page and the in-flight flag between these calls.
 */
package com.brilazo.yunkandian.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.adpater.ProfitAdapter;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.member.ProfitInfo;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.util.CommonUtils;
import com.brilazo.yunkandian.util.HttpHelper;
import com.brilazo.yunkandian.view.ErrorView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友进贡页面
 * 
 */
public class FriendsRecordActivity extends CommandActivity {
	private TextView totalTextView;
	String totalMoney;
	/**
	 * Whether the server has pages after the last one loaded; set from each response.
	 */
	boolean hasMore;
	private Context context;
	private RecyclerView recyclerView;
	LinearLayoutManager layoutManager;
	ProfitAdapter adapter;
	ErrorView errorView;

	String tag = getClass().getSimpleName();

	/**
	 * Set as the adapter footer's click listener in initListeners; it is built with this activity.
	 */
	View.OnClickListener itemClickListener = new FriendsRecordRefreshListener(
			this);

	/**
	 * Receives every message built in handleProfitResponse: what 69 carries a parsed list, and 70
	 * and 71 carry other outcomes in arg1.
	 */
	Handler handler = new FriendsRecordHandler(this);

	private void initToolbar() {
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
		titleText.setText("进贡记录");

		ImageView rightIcon = (ImageView) customTitle
				.findViewById(R.id.title_right_icon);
		int sd = CommonUtils.dip2px(context, 24.0F);
		ImageLoader.setTintedIcon(context, rightIcon, R.drawable.icon_right_back, Color.BLACK,
				Color.WHITE, sd, sd);

		findViewById(R.id.title_back).setOnClickListener(
				new FriendsRecordBackListener(this));
	}

	/**
	 * Colours everything after the fixed prefix, meaning the amount and the trailing 元, in orange.
	 * The prefix is six characters plus a space, so begin is 7. For "12.5" the text is "好友累计进贡
	 * 12.5元", and the span runs from 7 to 12.
	 */
	void showTotal(String totalAmount) {
		int begin = "好友累计进贡 ".length();
		String text = "好友累计进贡 " + totalAmount + "元";
		SpannableStringBuilder style = new SpannableStringBuilder(text);
		style.setSpan(
				new ForegroundColorSpan(Color.parseColor("#f57c00")), // 改变这段文字的颜色
				begin, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		totalTextView.setText(style);
	}

	/**
	 * Turns one server reply into one handler message. clear is true for a first load or a refresh
	 * and false for an append. An empty reply becomes what 70 with arg1 3, and a missing key in a
	 * non-empty reply throws and ends in the JSONException branch.
	 */
	final void handleProfitResponse(String response, boolean clear) {
		if (TextUtils.isEmpty(response)) {
			handler.sendMessage(Message.obtain(handler, 70, 3, -1));
		} else {
			try {
				JSONObject jsonObject = new JSONObject(response);
				boolean status = jsonObject.getBoolean("status");
				int responseCode = jsonObject.getInt("code");
				if (status) {
					JSONObject dataObject = jsonObject.getJSONObject("data");
					// count keeps the page just received, and loadProfits adds 1 to it for the
					// next request. With currentPage 2 of totalPage 3, count becomes 2 and hasMore
					// is true.
					count = dataObject.getInt("currentPage");
					int tPage = dataObject.getInt("totalPage");
					totalMoney = dataObject.getString("totalmoney");
					hasMore = (count < tPage);
					JSONArray listJsonArray = dataObject
							.getJSONArray("result");

					ArrayList<ProfitInfo> profitInfos = new ArrayList<>();
					for (int i = 0; i < listJsonArray.length(); i++) {
						profitInfos.add(ProfitInfo
								.fromJson(listJsonArray.getJSONObject(i)));
					}

					// An empty page on refresh is sent as what 70 with arg1 6; on an append it is
					// sent as what 71 with arg1 10.
					if (profitInfos.isEmpty()) {
						if (clear) {
							handler.sendMessage(Message.obtain(handler,
									70, 6, -1));
						} else {
							handler.sendMessage(Message.obtain(handler,
									71, 10, -1));
						}

					} else {
						// arg1 1 marks the list as replacing the current rows and -1 marks it as
						// appended; the list itself travels as the message obj.
						if (clear)// 刷新
							handler.sendMessage(Message.obtain(handler,
									69, 1, -1, profitInfos));

						else// 添加
							handler.sendMessage(Message.obtain(handler,
									69, -1, -1, profitInfos));
					}
				} else {
					// Code 10001 drops the stored token and user info, then closes the page and
					// returns RESULT_OK to the caller.
					if (responseCode == 10001) {
						AccountStore.clearToken(context);
						AccountStore.clearUserInfo(context);
						setResult(RESULT_OK);
						finish();
					} else {
						handler.sendMessage(Message.obtain(handler,
								70, 3, -1));
					}
				}
			} catch (JSONException e) {
				// Malformed JSON maps to arg1 4, sent as what 70 on refresh and as 71 on append.
				e.printStackTrace();
				if (clear) {
					handler.sendMessage(Message.obtain(handler, 70, 4, -1));
				} else
					handler.sendMessage(Message.obtain(handler,
							71, 4, -1));

			}
			// Clears the paused flag that loadProfits set before the request.
			paused = false;
		}
	}

	/**
	 * Without network, no request is made. The full error view shows state 1 when the list is
	 * empty; otherwise only the footer does, and paused is cleared at once.
	 */
	private void loadProfits(final boolean mIsRefreshing) {
		paused = true;
		boolean networkAvailable = ServerApi.isNetworkAvailable(context);

		if (!networkAvailable) {
			if (adapter.isEmpty())
				errorView.setState(1);
			else {
				adapter.setFooterState(1);
			}
			paused = false;
		} else {
			if (adapter.isEmpty()) {
				errorView.setState(5);
			} else {
				errorView.setState(10);
			}

			// The page is 1 for a refresh or an empty list, otherwise count + 1, so with count 2
			// an append asks for page 3.
			int page = 1;
			if (!mIsRefreshing && !adapter.isEmpty()) {
				page += count;
			}
			RequestParams params = new RequestParams();
			params.put("page", page);
			HttpHelper.post(context, ServerApi.referralIncomeUrl, params,
					new FriendsRecordResponseHandler(this, mIsRefreshing));

		}

	}

	private void bindViews() {
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		errorView = (ErrorView) findViewById(R.id.errorView);
		totalTextView = (TextView) findViewById(R.id.income_amount_textView);
	}

	/**
	 * Needs bindViews to have run, since it uses recyclerView, errorView and totalTextView. It
	 * ends by loading page 1 as a full replace.
	 */
	private void initList() {
		layoutManager = new LinearLayoutManager(context);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new ProfitAdapter(context, recyclerView);
		recyclerView.setAdapter(adapter);
		adapter.setHeaderShown(false);
		adapter.setFooterShown(true);
		errorView.setState(5);
		totalTextView.setVisibility(View.VISIBLE);

		initListeners();

		loadProfits(true);
	}

	/**
	 * Puts the footer in state 5 and asks for the next page again.
	 */
	final void retry() {
		adapter.setFooterState(5);
		loadProfits(false);
	}

	/**
	 * With no rows loaded, loading more becomes a refresh, which also clears the adapter and asks
	 * for page 1.
	 */
	final void loadMore() {
		if (adapter.isEmpty())
			refresh();
		else {
			loadProfits(false);
		}
	}

	private void initListeners() {
		recyclerView.addOnScrollListener(new FriendsRecordScrollListener(this));
		adapter.setFooterClickListener(itemClickListener);
		errorView.setRetryOnClik(new FriendsRecordReloadListener(this));
	}

	private void refresh() {
		adapter.clearData();
		loadProfits(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_record);
		context = this;

		initToolbar();
		bindViews();
	}

	/**
	 * The list is built here, after onCreate has bound the views it uses.
	 */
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

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
	}
}
