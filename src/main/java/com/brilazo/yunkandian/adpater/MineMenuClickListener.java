/*
 * Routes clicks on four menu items by view id. The first three need a signed-in account: without
 * one they open the login screen, otherwise a web page with a fixed server URL and title. The
 * fourth opens its screen with no login check, and any other id does nothing.
 */
package com.brilazo.yunkandian.adpater;

import android.view.View;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.activity.LoginActivity;
import com.brilazo.yunkandian.activity.SpecialClassActivity;
import com.brilazo.yunkandian.activity.WebViewActivity;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.user.AccountStore;

/**
 * 菜单常规点击监听
 */
class MineMenuClickListener implements View.OnClickListener {

    final SlideNewsAdapter adapter;

    MineMenuClickListener(SlideNewsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.slide_item_1://签到
                // Login is checked again on every click, so signing in or out takes effect at
                // once.
                if (!AccountStore.isLoggedIn(adapter.context)) {
                    LoginActivity.start(adapter.context);
                } else {
                    WebViewActivity.start(adapter.context, ServerApi.signIndex2Url, "签到");
                }
                break;
            case R.id.slide_item_2://任务
                if (!AccountStore.isLoggedIn(adapter.context)) {
                    LoginActivity.start(adapter.context);
                } else {
                    WebViewActivity.start(adapter.context, ServerApi.taskIndexUrl, "我的任务");
                }
                break;
            case R.id.slide_item_3://邀请
                if (!AccountStore.isLoggedIn(adapter.context)) {
                    LoginActivity.start(adapter.context);
                } else {
                    WebViewActivity.start(adapter.context, ServerApi.inviteUrl, "邀请好友");
                }
                break;
            case R.id.slide_item_4://专题
                SpecialClassActivity.start(adapter.context);
                break;
        }
    }
}
