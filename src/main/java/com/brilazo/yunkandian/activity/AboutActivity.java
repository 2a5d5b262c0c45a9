/*
 * Shows the about screen. onCreate sets the layout, stores the activity as the shared context and
 * builds a custom toolbar whose back control is handled by AboutCloseListener. onPostCreate then
 * fills the version label from CommonUtils.getVersionName, and onResume and onPause report the
 * page to the MobclickAgent analytics session.
 */
package com.brilazo.yunkandian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.swipeback.app.SwipeBackActivity;
import com.brilazo.yunkandian.util.CommonUtils;
import com.umeng.analytics.MobclickAgent;

public class AboutActivity extends SwipeBackActivity {
    private TextView versionText;
    /**
     * Assigned in onCreate before setupActionBar runs, because setupActionBar and every lifecycle
     * callback below read it.
     */
    private Context context;

    /**
     * Replaces the toolbar's content with an inflated custom view, so the title and the tinted
     * back icon live inside that view.
     */
    private void setupActionBar() {
        android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.base_toolbar);
        setSupportActionBar(toolbar);

        View view = View.inflate(context, R.layout.layout_base_actionbar, null);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(view, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView title = (TextView) view.findViewById(R.id.base_actionbar_title);
        title.setText("关于");
        ImageView backIcon = (ImageView) view.findViewById(R.id.icon_back);
        // 24 dp is converted to pixels for the current density and passed as both the top and
        // bottom padding of the back icon.
        int paddingTopBottom = CommonUtils.dpToPx(context, 24);
        ImageLoader.display(context, backIcon, R.drawable.icon_back_n, Color.BLACK, Color.WHITE, paddingTopBottom, paddingTopBottom);

        // Looked up on the activity rather than the inflated view, which works because
        // setCustomView has already attached the view to the toolbar.
        findViewById(R.id.action_back).setOnClickListener(new AboutCloseListener(this));

    }


    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.active_about);
        context = this;
        setupActionBar();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Filled in onPostCreate, after onCreate has set the content view that holds this label.
        versionText = (TextView) findViewById(R.id.about_version_text);
        versionText.setText(CommonUtils.getVersionName(context));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);
    }

    /**
     * Launches with an explicit intent, no extras and no request code, so the caller gets no
     * result back.
     */
    public static void start(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, AboutActivity.class);
        context.startActivity(intent);
    }
}
