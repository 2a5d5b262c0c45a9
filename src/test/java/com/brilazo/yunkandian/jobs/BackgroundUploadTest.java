/*
 * Checks that commands started for BackgroundServer carry favourites, read articles and shares to
 * the test backend, and that unread replies found in the background light the dot on MainActivity.
 * Robolectric does not run started services by itself. runUploads therefore takes each started
 * intent off the queue and runs the BackgroundServer ones synchronously, and tests call it right
 * after the step that starts them and compare the count. Results are checked by fetching the
 * server's lists with ServerApi.fetchText and by reading NewsDao and the main screen's views.
 */
package com.brilazo.yunkandian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import com.brilazo.yunkandian.MainActivity;
import com.brilazo.yunkandian.MyApplication;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.activity.ArticleActivity;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.db.NewsDao;
import com.brilazo.yunkandian.member.NewsInfo;
import com.brilazo.yunkandian.server.BackgroundServer;
import com.brilazo.yunkandian.testsupport.Accounts;
import com.brilazo.yunkandian.testsupport.Screen;
import com.brilazo.yunkandian.testsupport.Backend;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.user.model.UserProfile;
import com.brilazo.yunkandian.util.CommonUtils;
import com.loopj.android.http.RequestParams;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** BackgroundServer runs what MainActivity, ArticleActivity and the share screens send it. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundUploadTest {
    static {
        // Runs once when the class loads, before any test talks to the backend.
        Backend.start();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the BackgroundServer commands the app started, in order, as the system would. */
    private static int runUploads() {
        int ran = 0;
        Intent intent;
        // Drains the whole queue of started services, and stops once it is empty.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // Intents for other services are taken off the queue too, but they are neither run nor
            // counted.
            if (BackgroundServer.class.getName().equals(intent.getComponent().getClassName())) {
                // handleIntent runs the service's work on the test thread, so its effects are in
                // place when this returns.
                Robolectric.buildIntentService(BackgroundServer.class, intent).create().handleIntent();
                ran++;
            }
        }
        Screen.waitFor(() -> true, 1);
        return ran;
    }

    /** A comment (or, with cmtid, a reply) as the comment screen posts it; returns the comment's id. */
    private static String comment(String gid, String cmtid, String content) throws Exception {
        RequestParams params = new RequestParams();
        params.put("gid", gid);
        // cmtid "0" posts a top-level comment; a comment's id posts a reply to it.
        params.put("cmtid", cmtid);
        params.put("content", content);
        String answer = Accounts.postPlain(ServerApi.putCommentUrl, params);
        return new JSONObject(answer).getJSONObject("data").getString("id");
    }

    @Test
    public void favouritesReadsAndSharesReachTheServer() throws Exception {
        Accounts.signIn("13980000101", "secret101");
        NewsInfo news = new NewsInfo();
        news.id = "1002";
        news.title = "城市地铁新线路开通 市民出行更便捷";
        // Stored locally and still unsynced until a background command sends it.
        NewsDao.getInstance(app()).saveFavorite(news, true);
        // MainActivity's start sends the favourites sync and the unread check
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setting up MainActivity starts three BackgroundServer commands.
        assertEquals(3, runUploads());
        // After the sync, NewsDao holds no unsynced favourites.
        assertTrue(NewsDao.getInstance(app()).getUnsyncedNews().isEmpty());
        // Searching with the quotes matches the id 1002 exactly, not as part of a longer number.
        assertTrue(ServerApi.fetchText(app(), ServerApi.URL_FAVORITES).contains("\"1002\""));
        // no unread replies: no dot
        assertEquals(View.GONE, main.findViewById(R.id.loading_tag).getVisibility());
        // articles read meanwhile go up when the reading list opens
        MyApplication.getInstance().addRecentItem("1003");
        // _type 5 opens the reading list, whose start sends the recently read ids.
        Robolectric.buildActivity(ArticleActivity.class, new Intent(app(), ArticleActivity.class).putExtra("_type", 5)).setup();
        assertEquals(1, runUploads());
        assertTrue(ServerApi.fetchText(app(), ServerApi.articleGetReadUrl).contains("\"1003\""));
        // a share that the share dialog reports
        app().startService(new Intent(BackgroundServer.shareDataAction).setClass(app(), BackgroundServer.class)
                .putExtra("_id", "1001").putExtra("_from", "qq").putExtra("_url", Backend.start() + "a/1001.html"));
        // The share intent started just above is the only command run here. Backend.start() gives
        // the server's base address that its _url is built on.
        assertEquals(1, runUploads());
        assertTrue(ServerApi.fetchText(app(), ServerApi.articleGetShareUrl).contains("\"1001\""));
    }

    @Test
    public void unreadRepliesLightTheDotUntilTheMessagesAreOpened() throws Exception {
        Accounts.signIn("13980000102", "secret102");
        // The first account writes a comment, the second replies to it, and then the first account
        // signs in again as the login screen would.
        String mine = comment("1001", "0", "说得好");
        Accounts.signIn("13980000103", "secret103");
        comment("1001", mine, "同意楼上");
        String json = Accounts.post(ServerApi.loginUrl, CommonUtils.getDeviceId(app()),
                "username", "13980000102", "password", "secret102");
        // Stores the session from the login answer, so the checks below run as the first account.
        AccountStore.handleLoginSuccess(app(), UserProfile.parseFromJson(new JSONObject(json)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        runUploads();
        View dot = main.findViewById(R.id.loading_tag);
        // The background check found the unread reply, so the dot shows.
        assertEquals(View.VISIBLE, dot.getVisibility());
        main.findViewById(R.id.main_tab_mine).performClick();
        Screen.waitFor(() -> main.findViewById(R.id.setting_vip) != null, 2);
        // The Mine tab's own badge also shows the unread reply.
        assertEquals(View.VISIBLE, main.findViewById(R.id.profile_is_member).getVisibility());
        // opening the messages clears the dot
        main.findViewById(R.id.setting_vip).performClick();
        Screen.waitFor(() -> dot.getVisibility() == View.GONE, 2);
        assertEquals(View.GONE, dot.getVisibility());
    }
}
