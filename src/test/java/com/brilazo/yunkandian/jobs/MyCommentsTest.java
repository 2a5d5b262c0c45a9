/*
 * Drives the signed-in user's comment screens against the test backend. One account posts a
 * top-level comment on article 1002 and a second account replies to it four times, all through the
 * same request the app sends. The first account then signs in again and walks the UI: the "my
 * comments" list, then its expansion, then the messages screen. The second test ends the device's
 * session on the server and checks that the app returns to login. The static helpers comment,
 * logInAs and tap are package-visible for other tests in this package.
 */
package com.brilazo.yunkandian.jobs;

import static com.brilazo.yunkandian.jobs.LoginTest.mineTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.activity.LoginActivity;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.testsupport.Accounts;
import com.brilazo.yunkandian.testsupport.Backend;
import com.brilazo.yunkandian.testsupport.Screen;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.user.model.UserProfile;
import com.brilazo.yunkandian.util.CommonUtils;
import com.loopj.android.http.RequestParams;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** My comments and the replies to them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp") // a tall screen: every row of the lists is laid out
public class MyCommentsTest {
    static {
        Backend.start();
    }

    /** Posts a comment on article 1002 as the signed-in user, as NewsWebActivity's quick comment does; its id. */
    static String comment(String content, String cmtid) throws Exception {
        // Title and content are URL-encoded as UTF-8 before being put in the params; cmtid and the
        // other ids go in as given.
        RequestParams params = new RequestParams();
        params.put("title", URLEncoder.encode("城市地铁新线路开通", "UTF-8"));
        params.put("content", URLEncoder.encode(content, "UTF-8"));
        params.put("uri", ServerApi.articleDetailUrl + "?id=1002");
        params.put("gid", "1002");
        params.put("topicid", "1002");
        // "0" makes a top-level comment, while the id of an earlier comment makes this a reply to
        // it, as the test does with the four replies.
        params.put("cmtid", cmtid);
        params.put("replyid", "0");
        params.put("from", "3");
        // The id comes from the server's JSON answer at data.id, so a failed post surfaces here as
        // a JSONException.
        String answer = Accounts.postPlain(ServerApi.putCommentUrl, params);
        return new JSONObject(answer).getJSONObject("data").getString("id");
    }

    /** A signed-in user again, through the login request LoginFragment sends. */
    static void logInAs(String phone, String password) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The device id is the key sent with the login form, and the answer is the raw JSON of the
        // user that the app would receive.
        String json = Accounts.post(ServerApi.loginUrl, CommonUtils.getDeviceId(app), "username", phone, "password", password);
        // The parsed server answer is stored through handleLoginSuccess, so the app holds the same
        // account state the login screen would leave.
        AccountStore.handleLoginSuccess(app, UserProfile.parseFromJson(new JSONObject(json)));
    }

    /** Taps the visible text as a finger would: its nearest clickable view. */
    static boolean tap(View view, String text) {
        // A hidden view hides its whole subtree, so nothing under it can match.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // The text must match exactly, not as a substring.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            // The loop walks up the parents until it reaches one that takes clicks, as a finger on
            // the label would.
            while (!view.isClickable()) {
                view = (View) view.getParent();
            }
            return view.performClick();
        }
        // The search is depth-first in child order, and the first match wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void myCommentsAndRepliesToMe() throws Exception {
        // The first account writes the comment, and a second account replies, so the replies count
        // as "others'" on the first account's messages screen.
        Accounts.signIn("13911000601", "secret77");
        String mine = comment("地铁开通真方便", "0");
        Accounts.signIn("13911000602", "secret77");
        for (int i = 1; i <= 4; i++) {
            comment("同意" + i, mine);
        }
        // Signs the first account in through the login request, so the mine tab and the screens it
        // opens belong to that user.
        logInAs("13911000601", "secret77");
        Activity main = mineTab();
        main.findViewById(R.id.setting_comment).performClick();
        // The screen started by the tap on setting_comment.
        Activity screen = Screen.startNext();
        // my comment with the first replies, then all of them once expanded
        assertTrue(Screen.waitFor(() -> Screen.texts(screen).contains("查看更多回复"), 10));
        List<String> shown = Screen.texts(screen);
        // Only part of the replies is shown at first, so 同意1 appears after the comment but 同意4
        // does not.
        assertTrue(shown.toString(), shown.indexOf("地铁开通真方便") < shown.indexOf("同意1") && !shown.contains("同意4"));
        assertTrue(tap(screen.getWindow().getDecorView(), "查看更多回复"));
        assertTrue(Screen.waitFor(() -> Screen.texts(screen).contains("同意4"), 10));
        shown = Screen.texts(screen);
        // Expanding adds the remaining replies without repeating the ones already shown: 同意1
        // appears exactly once.
        assertEquals(shown.toString(), 1, shown.stream().filter("同意1"::equals).count());
        assertFalse(shown.toString(), shown.stream().anyMatch(text -> text.endsWith("年前"))); // replies just made

        // "我的消息" opens "评论我的": the replies others made, newest first, each over the comment it answers
        main.findViewById(R.id.setting_vip).performClick();
        Activity messages = Screen.startNext();
        assertTrue(Screen.waitFor(() -> Screen.texts(messages).contains("同意1"), 10));
        shown = Screen.texts(messages);
        // Index 1 is the tab title that opens by default.
        assertEquals("评论我的", shown.get(1));
        // Entries are six texts apart, with the answered comment three texts after its reply: 同意4
        // (the newest reply) at 5, 地铁开通真方便 at 8, and the next reply, 同意3, at 11.
        assertEquals(Arrays.asList("同意4", "地铁开通真方便", "同意3"), Arrays.asList(shown.get(5), shown.get(8), shown.get(11)));
    }

    @Test
    public void expiredSessionSendsToLogin() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Accounts.signIn("13911000603", "secret77");
        Activity main = mineTab();
        // the password is changed elsewhere: the server ends the session this device still holds
        String key = CommonUtils.getDeviceId(app);
        // A reset code must be requested first, because the amend request below carries the code
        // the backend issued for this number and channel.
        Accounts.post(ServerApi.smsUrl, key, "mobile", "13911000603", "channel", "resetpasswd");
        Accounts.post(ServerApi.passwdAmendUrl, key, "mobile", "13911000603", "newPasswd", "secret88",
                "code", Backend.smsCode("13911000603", "resetpasswd"));
        // The device still holds its old session, so the comment list request is the first to meet
        // the ended session.
        main.findViewById(R.id.setting_comment).performClick();
        Activity screen = Screen.startNext();
        // The screen finishes by itself once the server refuses the session.
        assertTrue(Screen.waitFor(screen::isFinishing, 10));
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
        // The next started activity is the login screen, and the stored account is cleared.
        assertTrue(Screen.startNext() instanceof LoginActivity);
        assertTrue(!AccountStore.isLoggedIn(app));
    }
}
