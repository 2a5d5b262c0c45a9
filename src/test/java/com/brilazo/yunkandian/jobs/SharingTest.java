/*
 * Checks that shares get reported to the server. Each test signs in its own account, opens a share
 * surface, clicks a channel, and calls answerAndUpload, which starts whatever reply screen the
 * click led to, runs the BackgroundServer upload by hand and polls shares() until one more record
 * appears. The first test covers the five buttons of the share sheet in NewsWebActivity, the
 * second the popup menu of WebViewActivity. shares() posts page 1 to articleGetShareUrl and
 * flattens data.result into "id:from" strings, e.g. {"id":"1006","from":"qq"} becomes "1006:qq".
 */
package com.brilazo.yunkandian.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.activity.NewsWebActivity;
import com.brilazo.yunkandian.activity.WebViewActivity;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.member.NewsInfo;
import com.brilazo.yunkandian.server.BackgroundServer;
import com.brilazo.yunkandian.testsupport.Accounts;
import com.brilazo.yunkandian.testsupport.Backend;
import com.brilazo.yunkandian.testsupport.Screen;
import com.brilazo.yunkandian.view.WeiboQqShareDialog;
import com.loopj.android.http.RequestParams;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * The share sheet (WeiboQqShareDialog) sends through the vendor stand-ins; their answers come back
 * (WXEntryActivity, SinaShareActivity, the QQ listener) and BackgroundServer reports each share.
 */
@RunWith(RobolectricTestRunner.class)
public class SharingTest {
    /**
     * Holds the base URL Backend.start returns; the second test builds its page URL from it.
     */
    static final String HOST = Backend.start();

    /** The signed-in user's share records on the server, newest first, as "article id:channel". */
    static List<String> shares() throws Exception {
        RequestParams params = new RequestParams();
        params.put("page", 1);
        String answer = Accounts.postPlain(ServerApi.articleGetShareUrl, params);
        JSONArray result = new JSONObject(answer).getJSONObject("data").getJSONArray("result");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < result.length(); i++) {
            out.add(result.getJSONObject(i).getString("id") + ":" + result.getJSONObject(i).getString("from"));
        }
        return out;
    }

    /**
     * Plays the system: starts the screen the vendor's app answered to (if it answers that way), then
     * runs the upload the app started, and waits until the server has the share.
     */
    static void answerAndUpload(int sharesBefore) throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The click either starts a reply screen first or goes straight to the upload service;
        // waiting for either covers both channels.
        assertTrue(Screen.waitFor(() -> app.peekNextStartedActivity() != null || app.peekNextStartedService() != null, 10));
        // Null means the channel answered without a screen; otherwise the intent is resolved
        // through the package manager, since it may not name its class, and the resolved activity
        // is built with it.
        Intent answer = app.getNextStartedActivity();
        if (answer != null) {
            ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(answer, 0);
            Robolectric.buildActivity(Class.forName(target.activityInfo.name).asSubclass(Activity.class), answer).setup();
        }
        // A reply screen starts the upload service only when built, so this second wait follows
        // it.
        assertTrue(Screen.waitFor(() -> app.peekNextStartedService() != null, 10));
        Robolectric.buildService(BackgroundServer.class, app.getNextStartedService()).create().startCommand(0, 1);
        // shares() throws checked exceptions, which the lambda rewraps unchecked; the loop ends
        // once the count passes sharesBefore.
        assertTrue(Screen.waitFor(() -> {
            try {
                return shares().size() > sharesBefore;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 10));
    }


    @Test
    public void articleSharedToEveryChannelIsReported() throws Exception {
        Accounts.signIn("13910000301", "secret1");
        // Only id, title and allowComment are set; the launch uses these to open article 1006.
        NewsInfo info = new NewsInfo();
        info.id = "1006";
        info.title = "每天走一万步，真的对身体好吗？";
        info.allowComment = true;
        NewsWebActivity.launch(RuntimeEnvironment.getApplication(), info);
        NewsWebActivity a = (NewsWebActivity) Screen.startNext();
        WebView web = WebPagesTest.find(a.getWindow().getDecorView());
        // The page-finished callback is called by hand with the head asset URL; the wait then
        // checks the activity answered by loading a javascript: URL.
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/head.html");
        assertTrue(Screen.waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:"), 10));

        // Each pass adds one record, so i is the count before pass i. Oldest first, the five
        // buttons give weixin, weixin, qq, qq, weibo, which the final check reads newest first.
        int[] channels = {R.id.iv_title, R.id.iv_weibo, R.id.iv_qq, R.id.iv_qzone, R.id.iv_cancel};
        for (int i = 0; i < channels.length; i++) {
            a.findViewById(R.id.action_layout).performClick(); // the share button beside the comment box
            Dialog sheet = ShadowDialog.getLatestDialog();
            // The sheet is reopened on each pass and must be the share dialog and showing before
            // its button is clicked.
            assertTrue(sheet instanceof WeiboQqShareDialog && sheet.isShowing());
            sheet.findViewById(channels[i]).performClick();
            answerAndUpload(i);
        }
        // WeChat session and timeline, QQ and Qzone, Weibo: newest first
        assertEquals(List.of("1006:weibo", "1006:qq", "1006:qq", "1006:weixin", "1006:weixin"), shares().subList(0, 5));
    }

    @Test
    public void webPageSharedToTheTimelineIsReported() throws Exception {
        Accounts.signIn("13910000302", "secret2");
        // a web-link item opens in WebViewActivity with its share menu
        WebViewActivity.startWithShare(RuntimeEnvironment.getApplication(), HOST + "a/1039.html", "活动：晒出你的家居好物", "1039", true);
        Activity page = Screen.startNext();
        page.findViewById(R.id.webview_share_wrap).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup content is measured within 600 by 800 and laid out by hand, since a list view
        // creates its rows only during layout; without it getChildAt(0) would find no row.
        menu.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        menu.layout(0, 0, menu.getMeasuredWidth(), menu.getMeasuredHeight());
        ((ViewGroup) ((ViewGroup) menu.findViewById(R.id.listView)).getChildAt(0)).findViewById(R.id.layout_item).performClick();
        // The iv_weibo button of the dialog this row opens must produce a record with channel
        // "weixin".
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_weibo).performClick();
        answerAndUpload(0);
        // A fresh account makes this the only record, so the whole list is compared.
        assertEquals(List.of("1039:weixin"), shares());
    }
}
