/*
 * Shows the special-topic list inside a swipe-back activity. onCreate sets the layout and builds a
 * toolbar whose custom view holds the title and a tinted close icon, and it hands clicks to the
 * close and tap listener classes. The list is a MutiClassFragment placed into main_fragment from
 * onPostCreate, so it is added only after the content view and toolbar exist. onResume and onPause
 * report the page session to the analytics agent in matching pairs.
 */
package com.brilazo.yunkandian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.fragment.BaseFragment;
import com.brilazo.yunkandian.fragment.MutiClassFragment;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.swipeback.app.SwipeBackActivity;
import com.brilazo.yunkandian.util.CommonUtils;
import com.umeng.analytics.MobclickAgent;

public class SpecialClassActivity extends SwipeBackActivity {
    
    private Context context;
    long lastClickTime;
    BaseFragment fragment;
    
    private void initActionBar(){
	Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
	setSupportActionBar(toolbar);
	
	// The custom toolbar view is inflated without a parent and attached below through
	// setCustomView, with full width and wrapped height.
	View layout = View.inflate(context, R.layout.toolbar_news_list, null);
	layout.setBackgroundColor(0); //set transparent

	getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
	getSupportActionBar().setCustomView(layout, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	
	TextView textView =  (TextView) layout.findViewById(R.id.newslist_title);
	textView.setText("专题");
	
	ImageView deleteView = (ImageView) layout.findViewById(R.id.newslist_delete);
	// The close icon is sized to 24 dp in both directions, converted to pixels for the current
	// screen density.
	int size = CommonUtils.dip2px(context,24);
	ImageLoader.setColoredImage(context, deleteView, R.drawable.topbar_close, 0xFF000000, 0xFFFFFFFF,size,size);
	findViewById(R.id.newslist_delete_wrap).setOnClickListener(new SpecialClassCloseListener(this));
	layout.setOnClickListener(new SpecialClassTapListener(this));
    }
    
    /**
     * Starts this screen with an explicit intent that carries no extras.
     */
    public static void start(Context context){
	Intent intent = new Intent();
	intent.setClass(context, SpecialClassActivity.class);
	context.startActivity(intent);
    }
    
    private void initFragment(){
	fragment = MutiClassFragment.newInstance(15);
	// commitAllowingStateLoss lets the replacement go through even after the activity state has
	// been saved, at the cost of the transaction possibly not surviving a restore.
	getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fragment).commitAllowingStateLoss();
    }
    
  
    @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_mutilclass);
            context = this;
            initActionBar();
        }

    @Override
    protected void onPause() {
	super.onPause();
	MobclickAgent.onPause(context);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
	 super.onPostCreate(savedInstanceState);
	 initFragment();
    }

    @Override
    protected void onResume() {
	super.onResume();
	MobclickAgent.onResume(context);
    }

}
