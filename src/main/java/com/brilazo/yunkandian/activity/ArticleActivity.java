/*
 * Shows a list screen for a given type. start passes "_type", onCreate reads it with a default of
 * 6, and the toolbar title follows it. showContent places a SimpleListFragment for that type, and
 * for type 5 it also hands the application's recent items to BackgroundServer.
 */
package com.brilazo.yunkandian.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilazo.yunkandian.MyApplication;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.fragment.SimpleListFragment;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.server.BackgroundServer;
import com.brilazo.yunkandian.swipeback.app.SwipeBackActivity;
import com.brilazo.yunkandian.util.CommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ArticleActivity extends SwipeBackActivity {
    private int type;
    private Context context;

    private void setupActionBar() {
        android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.base_toolbar);
        setSupportActionBar(toolbar);

        View view = View.inflate(context, R.layout.layout_base_actionbar, null);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(view, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView title = (TextView) view.findViewById(R.id.base_actionbar_title);
        // Type 5 gets the reading-history title; every other value, including the default 6, gets
        // the share-record title.
        title.setText(type == 5 ? "阅读历史" : "分享记录");
        ImageView backIcon = (ImageView) view.findViewById(R.id.icon_back);
        int paddingTopBottom = CommonUtils.dpToPx(context, 24);
        ImageLoader.display(context, backIcon, R.drawable.icon_back_n, Color.BLACK, Color.WHITE, paddingTopBottom, paddingTopBottom);

        findViewById(R.id.action_back).setOnClickListener(new ArticleBackClickListener(this));

    }

    public static void start(Context context, int type) {
        Intent intent = new Intent();
        intent.putExtra("_type", type);
        intent.setClass(context, ArticleActivity.class);
        context.startActivity(intent);
    }

    /**
     * The fragment is swapped in with commitAllowingStateLoss. For type 5, recent items from
     * MyApplication go to BackgroundServer through an explicit service intent with readDataAction
     * and the list in "_data". Nothing is sent when that list is null or empty.
     */
    private void showContent() {
        SimpleListFragment fragment = SimpleListFragment.newInstanceByType(type);
        getSupportFragmentManager().beginTransaction().replace(R.id.article_container, fragment).commitAllowingStateLoss();
        if (type == 5) {
            ArrayList items = MyApplication.getInstance().getRecentItems();
            if (items != null && !items.isEmpty()) {
                Intent intent = new Intent(BackgroundServer.readDataAction);
                // putExtra takes the raw ArrayList because ArrayList is Serializable; its elements
                // must be serializable too for the intent to be delivered.
                intent.putExtra("_data", items);
                intent.setClass(context, BackgroundServer.class);
                startService(intent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.active_simple_list);
        context = this;
        type = getIntent().getIntExtra("_type", 6);
        setupActionBar();
        showContent();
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
