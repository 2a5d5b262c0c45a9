/*
 * Covers the two lists MineGoupActivity shows by _type, favourites (1) and messages (2), and the
 * Mine tab's badge on MainActivity that leads to the messages. Data is set up through NewsDao and
 * direct posts to the test backend, then the screens are built with Robolectric. Background work
 * only happens when runService runs the queued BackgroundServer intents with the given action. The
 * favourites test checks the local list, the sync, and the list rebuilt from the server once local
 * favourites are cleared. The messages test checks that a reply from a second account reaches the
 * first account's badge and message list.
 */
package com.brilazo.yunkandian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import com.brilazo.yunkandian.MainActivity;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.activity.MineGoupActivity;
import com.brilazo.yunkandian.activity.WebViewActivity;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.db.NewsDao;
import com.brilazo.yunkandian.member.NewsInfo;
import com.brilazo.yunkandian.server.BackgroundServer;
import com.brilazo.yunkandian.testsupport.Accounts;
import com.brilazo.yunkandian.testsupport.Backend;
import com.brilazo.yunkandian.testsupport.Screen;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.user.model.UserProfile;
import com.brilazo.yunkandian.util.CommonUtils;
import com.loopj.android.http.RequestParams;
import java.util.ArrayList;
import java.util.Arrays;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavouritesMessagesTest {
    static {
        // Runs once when the class loads, before any test reaches the backend.
        Backend.start();
    }

    private static Activity group(int type) {
        // _type chooses the list: 1 for favourites, 2 for messages.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineGoupActivity.class).putExtra("_type", type);
        return Robolectric.buildActivity(MineGoupActivity.class, intent).setup().get();
    }

    /** Runs the BackgroundServer requests the app made with this action, as the system would. */
    private static void runService(String action) {
        Intent intent;
        // Drains the whole queue of started services; intents with any other action are taken off
        // and dropped.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (action.equals(intent.getAction())) {
                Robolectric.buildIntentService(BackgroundServer.class, intent).create().handleIntent();
            }
        }
    }

    /** Type 1: favourites stored locally are listed, synced to the server, and listed from it again. */
    @Test
    public void favourites() {
        Accounts.signIn("13913000011", "pass1311");
        NewsDao dao = NewsDao.getInstance(RuntimeEnvironment.getApplication());
        // Starts from an empty local list, so only the two items saved below are shown.
        dao.clearFavorites();
        NewsInfo article = new NewsInfo();
        article.id = "1002";
        article.title = "城市地铁新线路开通 市民出行更便捷";
        NewsInfo pictures = new NewsInfo();
        pictures.id = "1031";
        pictures.title = "组图：太空中看到的地球";
        // showType 16 marks picture news, which is listed apart from articles.
        pictures.showType = 16;
        // One thumbnail from the test backend.
        pictures.thumbs = new ArrayList<>(Arrays.asList(Backend.start() + "img/thumb/1031-1_240x180.png"));
        dao.saveFavorite(article, true);
        dao.saveFavorite(pictures, true);

        Activity page = group(1);
        // Both tabs and both titles show from the local favourites.
        assertTrue(Screen.waitFor(() -> Screen.texts(page).containsAll(Arrays.asList("资讯", "图片",
                article.title, pictures.title)), 5));
        // ACTION_START sends the unsynced favourites.
        runService(BackgroundServer.ACTION_START);
        // After the sync, no favourite is left unsynced.
        assertTrue(Screen.waitFor(() -> dao.getUnsyncedNews().isEmpty(), 5));

        // With the local copies gone, the reopened list can only show what the server returned.
        dao.clearFavorites();
        Activity fromServer = group(1);
        assertTrue(Screen.waitFor(() -> Screen.texts(fromServer).containsAll(Arrays.asList(article.title,
                pictures.title)), 5));
    }

    /** Posts a comment (or a reply to comment cmtid) on an article as the signed-in user; returns its id. */
    private static String comment(String gid, String content, String cmtid) throws Exception {
        RequestParams params = new RequestParams();
        params.put("gid", gid);
        // topicid carries the same article id as gid; replyid is always "0" here.
        params.put("topicid", gid);
        params.put("content", content);
        params.put("cmtid", cmtid);
        params.put("replyid", "0");
        JSONObject answer = new JSONObject(post(ServerApi.putCommentUrl, params));
        return answer.getJSONObject("data").getString("id");
    }

    private static String post(String url, RequestParams params) {
        return Accounts.postPlain(url, params);
    }

    /** Type 2 (and the Mine tab's badge): a reply to my comment lights the badge and is listed; a notice opens its page. */
    @Test
    public void messages() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Accounts.signIn("13913000012", "pass1312");
        // The first account writes a comment, a second replies to it, and then the first account
        // signs in again.
        String mine = comment("1003", "规范停放很有必要", "0");
        Accounts.signIn("13913000013", "pass1313");
        comment("1003", "同意你的看法", mine);
        // back to the first account, as the login screen signs in
        String json = Accounts.post(ServerApi.loginUrl, CommonUtils.getDeviceId(app), "username", "13913000012",
                "password", "pass1312");
        AccountStore.handleLoginSuccess(app, UserProfile.parseFromJson(new JSONObject(json)));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        // The wait's result is not asserted; the badge is looked up right after.
        Screen.waitFor(() -> main.findViewById(R.id.profile_is_member) != null, 2);
        View badge = main.findViewById(R.id.profile_is_member);
        // ACTION_SYNC checks for unread replies in the background.
        runService(BackgroundServer.ACTION_SYNC);
        assertTrue(Screen.waitFor(() -> badge.getVisibility() == View.VISIBLE, 5));
        // Clears the queue so the next started activity is the one opened by the click below.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.setting_vip).performClick();
        // Opening the messages hides the badge at once.
        assertEquals(View.GONE, badge.getVisibility());

        Activity messages = Screen.startNext();
        assertTrue(Screen.waitFor(() -> Screen.texts(messages).containsAll(Arrays.asList("评论我的", "通知",
                "同意你的看法", "欢迎使用云看点")), 5));
        SubscriptionsTest.row(messages.getWindow().getDecorView(), "欢迎使用云看点").performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), detail.getComponent().getClassName());
        // The notice opens WebViewActivity with the detail URL built from the format and the
        // notice id "1".
        assertEquals(String.format(ServerApi.systemNotifyDetailFormatUrl, "1"), detail.getStringExtra(WebViewActivity.EXTRA_URL));
    }
}
