/*
 * Shows the user's selected news channels and the remaining default channels in two three-column
 * grids, and sends the edited list back when leaving. start passes the selected names and a
 * selected position as the _data and _pos extras, and onCreate finishes at once when the list is
 * missing or empty. Setup must run toolbar, bindViews, setupListeners, setupRecyclers and
 * loadClasses in that order, since each step uses fields that an earlier step fills. On back,
 * handleBack saves only if the selected adapter reports changes. Saving stores a comma-joined
 * history and broadcasts ACTION_UPDATE_TITLES with the titles and selected position.
 */
package com.brilazo.yunkandian.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.adpater.ClassAdapter;
import com.brilazo.yunkandian.adpater.ClassInfoAdapter;
import com.brilazo.yunkandian.adpater.GridSpacingDecoration;
import com.brilazo.yunkandian.ctrl.ClassItemListener;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.member.ClassInfo;
import com.brilazo.yunkandian.member.NewsTagUtil;
import com.brilazo.yunkandian.swipeback.app.SwipeBackActivity;
import com.brilazo.yunkandian.util.BroadcastActions;
import com.brilazo.yunkandian.util.CommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ChannelManageActivity extends SwipeBackActivity {
	Context context;
	private RecyclerView selectedRecycler;
	ClassInfoAdapter selectedAdapter;
	ClassAdapter candidateAdapter;
	TextView emptyHintView;
	View emptyView;
	private RecyclerView candidateRecycler;
	TextView editButton;
	private String logTag = getClass().getSimpleName();
	/**
	 * Handed to selectedAdapter and candidateAdapter through setItems in loadClasses.
	 */
	private ArrayList selectedClasses = new ArrayList();
	private ArrayList candidateClasses = new ArrayList();
	boolean changed;

	SpannableStringBuilder titleSpannable;
	/**
	 * Created in setupListeners and passed to both adapters in setupRecyclers, so it must exist
	 * before the adapters are built.
	 */
	private ClassItemListener editListener;

	/**
	 * Read from the _pos extra in onCreate before setupRecyclers applies it as the selected
	 * position; defaults to 0.
	 */
	private int initialPosition = 0;

	private void initToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		setSupportActionBar(toolbar);
		View view = View.inflate(context, R.layout.actionbar_layout, null);
		view.setBackgroundColor(0);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(view, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
		TextView titleView = (TextView) view.findViewById(R.id.title_text_view);
		titleView.setTextColor(Color.WHITE);
		titleView.setText("频道管理");
		ImageView iconView = (ImageView) view.findViewById(R.id.back_close_btn);
		int size = CommonUtils.dip2px(context, 24);
		ImageLoader.setTintedIcon(context, iconView, R.drawable.app_back_btn, Color.BLACK, Color.WHITE, size, size);
		findViewById(R.id.rl_back).setOnClickListener(new ChannelManageClickListener(this));
		// On API 19 and 20 the toolbar is made taller by the status bar height and padded at the
		// top by the same amount. For example, a 48 px action bar height and a 24 px status bar
		// give a 72 px toolbar with 24 px of top padding.
		if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
			int statusBarHeight = CommonUtils.getStatusBarHeight(context);
			int height = context.getResources().getDimensionPixelOffset(R.dimen.actionbar_height) + statusBarHeight;
			toolbar.getLayoutParams().height = height;
			toolbar.setPadding(0, statusBarHeight, 0, 0);
		}
	}

	public static void start(Context context, ArrayList data, int pos) {
		Intent intent = new Intent();
		intent.setClass(context, ChannelManageActivity.class);
		intent.putExtra("_data", data);
		intent.putExtra("_pos", pos);
		context.startActivity(intent);
	}

	/**
	 * Every name in data becomes a selected ClassInfo, duplicates included. Each entry of
	 * NewsTagUtil.defaultTags that is absent from data becomes a candidate, in defaultTags order.
	 * For data [A, C] and defaultTags [A, B, C, D], the candidates are B and D. The inner loop
	 * does not stop at the first match, which does not change the result.
	 */
	private void loadClasses(ArrayList data) {
		for (int i = 0; i < data.size(); i++) {
			String className = (String) data.get(i);
			ClassInfo aClass = ClassInfo.create(className, NewsTagUtil.getTagId(className));
			selectedClasses.add(aClass);
		}
		selectedAdapter.setItems(selectedClasses);
		for (int i = 0; i < NewsTagUtil.defaultTags.length; i++) {
			boolean contains = false;
			for (String tag : (ArrayList<String>) data) {
				if (tag.equals(NewsTagUtil.defaultTags[i])) {
					contains = true;
				}
			}
			if (!contains) {
				candidateClasses.add(ClassInfo.create(NewsTagUtil.defaultTags[i], NewsTagUtil.getTagId(NewsTagUtil.defaultTags[i])));
			}
		}
		candidateAdapter.setItems(candidateClasses);

		// emptyView is hidden only when every default tag is already selected; otherwise its
		// visibility stays as the layout sets it.
		if (candidateClasses.size() == 0) {
			emptyView.setVisibility(View.GONE);
		}

	}

	private void bindViews() {
		selectedRecycler = (RecyclerView) findViewById(R.id.rv_selected);
		candidateRecycler = (RecyclerView) findViewById(R.id.rv_candidate);
		editButton = (TextView) findViewById(R.id.tv_edit);
		emptyHintView = (TextView) findViewById(R.id.tv_empty_hint);
		emptyView = findViewById(R.id.rl_empty);
	}

	private void setupRecyclers() {
		// Both grids use three columns with 10 dp spacing and include edges.
		final GridLayoutManager selectedLayoutManager = new GridLayoutManager(this, 3);
		selectedAdapter = new ClassInfoAdapter(selectedRecycler, editListener);
		selectedRecycler.setAdapter(selectedAdapter);
		// Applied right after the adapter is created and before loadClasses gives it items.
		selectedAdapter.setSelectedPosition(initialPosition);
		selectedRecycler.setLayoutManager(selectedLayoutManager);
		selectedRecycler.addItemDecoration(new GridSpacingDecoration(3, CommonUtils.dip2px(context, 10), true));
		selectedRecycler.setItemAnimator(new DefaultItemAnimator());
		candidateAdapter = new ClassAdapter(context, editListener);
		candidateRecycler.setAdapter(candidateAdapter);
		candidateRecycler.setLayoutManager(new GridLayoutManager(this, 3));
		candidateRecycler.addItemDecoration(new GridSpacingDecoration(3, CommonUtils.dip2px(context, 10), true));
		candidateRecycler.setItemAnimator(new DefaultItemAnimator());
		editButton.setText("编辑");
	}

	private void setupListeners() {
		titleSpannable = new SpannableStringBuilder(context.getString(R.string.click_to_insert_str));
		// Must run before setupRecyclers, which passes editListener to both adapters. editButton
		// must already be bound when the click listener is attached.
		editListener = new ChannelManageCallback(this);
		editButton.setOnClickListener(new ChannelEditClickListener(this));
	}

	/**
	 * For selected names A, B and C, history becomes "A,B,C": a comma follows every item except
	 * the last. Nothing is saved or broadcast when getItems returns null. clearDirty runs last, so
	 * a later handleBack does not save again.
	 */
	final void saveChanges() {
		List selectedItems = selectedAdapter.getItems();
		if (selectedItems != null) {
			ArrayList titles = new ArrayList();
			StringBuffer history = new StringBuffer();
			for (int i = 0; i < selectedItems.size(); i++) {
				ClassInfo info = (ClassInfo) selectedItems.get(i);
				titles.add(info.name);
				history.append(info.name + "");
				if (i < selectedItems.size() - 1) {
					history.append(",");
				}
			}
			NewsTagUtil.saveHistory(history.toString(), context);
			Intent intent = new Intent(BroadcastActions.ACTION_UPDATE_TITLES);
			intent.putExtra("_titles", titles);
			intent.putExtra("_pos", selectedAdapter.getSelectedPosition());
			sendBroadcast(intent);
			selectedAdapter.clearDirty();
		}
	}

	/**
	 * Always finishes; the save happens first only when the adapter is dirty.
	 */
	final void handleBack() {
		if (selectedAdapter.isDirty()) {
			saveChanges();
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_channel_manage);
		this.context = this;
		// Extras come from start; _pos defaults to 0 when absent.
		ArrayList data = (ArrayList) getIntent().getStringArrayListExtra("_data");
		initialPosition = getIntent().getIntExtra("_pos", 0);
		// Finishing before any setup means loadClasses never runs with an empty list, and no views
		// are bound on this path.
		if (data == null || data.isEmpty()) {
			finish();
			return;
		}
		initToolbar();
		bindViews();
		setupListeners();
		setupRecyclers();
		loadClasses(data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		if (keycode == KeyEvent.KEYCODE_BACK) {
			handleBack();
			// Returning true consumes the back key, so finish inside handleBack replaces the
			// default back handling.
			return true;
		}
		return super.onKeyDown(keycode, event);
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
