/*
 * Runs SettingActivity against the backend. The first test fills the image cache with a 300 KB
 * file, checks the size label and clearing, starts and runs the update service by hand, then
 * checks the FAQ, share, rate, about and feedback actions; click clicks a view and returns the
 * next started activity intent. The second test logs out, then puts back the account and its saved
 * cookies so the server refuses the old session, and expects the records screen to send the user
 * to login.
 */
package com.brilazo.yunkandian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import com.brilazo.yunkandian.MainActivity;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.activity.ArticleActivity;
import com.brilazo.yunkandian.activity.LoginActivity;
import com.brilazo.yunkandian.activity.SettingActivity;
import com.brilazo.yunkandian.activity.WebViewActivity;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.testsupport.Accounts;
import com.brilazo.yunkandian.testsupport.Backend;
import com.brilazo.yunkandian.testsupport.Screen;
import com.brilazo.yunkandian.update.UpdateVersionService;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.user.model.UserProfile;
import com.loopj.android.http.PersistentCookieStore;
import cz.msebera.android.httpclient.cookie.Cookie;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    static {
        Backend.start();
    }

    private static Intent click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Cache size and clearing, update check, FAQ, feedback, about, share and rate intents. */
    @Test
    public void settings() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // 300 * 1024 bytes makes the size label show kilobytes; mkdirs is needed because a fresh
        // test app has no such folder.
        File cached = new File(app.getCacheDir(), "image_manager_disk_cache/thumb.0");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[300 * 1024]);
        }
        Activity settings = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
        // Only the unit "KB" is matched, via the list's toString, since the exact size shown may
        // vary.
        assertTrue(Screen.waitFor(() -> Screen.texts(settings).toString().contains("KB"), 5));
        assertTrue(Screen.texts(settings).contains("v1.0"));
        settings.findViewById(R.id.setting_clear_cache).performClick();
        // Clearing must reset the label to "0Kb" and delete the file.
        assertTrue(Screen.waitFor(() -> Screen.texts(settings).contains("0Kb"), 5));
        assertFalse(cached.exists());

        settings.findViewById(R.id.setting_check_update).performClick();
        // The update check starts a service, not an activity; _type defaults to 0 here, so a
        // missing extra fails the check for 2.
        Intent check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(2, check.getIntExtra("_type", 0));
        // Robolectric only records started services, so the test builds the service with that
        // intent and runs startCommand (flags 0, start id 1) itself.
        Robolectric.buildService(UpdateVersionService.class, check).create().startCommand(0, 1);
        assertTrue(Screen.waitFor(() -> Screen.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(app.getString(R.string.not_force_update_tips)), 5));
        ShadowDialog.getLatestDialog().dismiss();

        assertEquals(ServerApi.moreQaUrl, click(settings, R.id.setting_faq).getStringExtra(WebViewActivity.EXTRA_URL));
        Intent share = click(settings, R.id.setting_share);
        // Share and rate both start chooser intents; the inner intent is read from EXTRA_INTENT.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .contains(ServerApi.downloadUrl));
        Intent rate = click(settings, R.id.setting_rate);
        assertEquals("market://details?id=com.brilazo.yunkandian",
                ((Intent) rate.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

        settings.findViewById(R.id.setting_about).performClick();
        assertTrue(Screen.texts(Screen.startNext()).contains("v1.0"));

        settings.findViewById(R.id.setting_feedback).performClick();
        Activity feedback = Screen.startNext();
        ((EditText) feedback.findViewById(R.id.et_content)).setText("希望增加夜间模式");
        // Submitting the feedback must toast thanks and finish the feedback screen.
        feedback.findViewById(R.id.rl_action).performClick();
        assertTrue(Screen.waitFor(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()), 5));
        assertTrue(feedback.isFinishing());
    }

    /**
     * Logout: the server is told (the old session is refused afterwards), the local account is cleared and the
     * mine tab shows logged out. Then the expired session: a screen answered 10001 sends the user to log in.
     */
    @Test
    public void logoutAndExpiredSession() {
        Context app = RuntimeEnvironment.getApplication();
        UserProfile user = Accounts.signIn("13913000041", "pass1341");
        // The session cookies are copied into a list before logout so they can be stored again
        // later.
        List<Cookie> session = new PersistentCookieStore(app).getCookies();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        assertTrue(Screen.waitFor(() -> Screen.texts(main).contains(user.nickname), 2));

        Activity settings = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
        settings.findViewById(R.id.setting_logout).performClick();
        // Asserted with no wait: logout clears the local account before the settings screen
        // finishes.
        assertFalse(AccountStore.isLoggedIn(app));
        assertTrue(Screen.waitFor(settings::isFinishing, 5));
        assertTrue(Screen.waitFor(() -> Screen.texts(main).contains("请登录"), 2));

        // the app still holding the old session, as if the server had let it expire
        AccountStore.handleLoginSuccess(app, user);
        for (Cookie cookie : session) {
            new PersistentCookieStore(app).addCookie(cookie);
        }
        // Clears recorded starts so the next getNextStartedActivity returns only what the records
        // screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // _type 13 opens the same records screen ShareRecordsTest uses, which needs a valid
        // session.
        Intent records = new Intent(app, ArticleActivity.class).putExtra("_type", 13);
        Robolectric.buildActivity(ArticleActivity.class, records).setup();
        assertTrue(Screen.waitFor(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()), 5));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Being sent to login also clears the local account that was put back.
        assertFalse(AccountStore.isLoggedIn(app));
    }
}
