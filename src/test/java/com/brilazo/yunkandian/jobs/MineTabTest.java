/*
 * Checks where each row of MainActivity's mine tab leads, first while logged out and then while
 * logged in. mineTab opens the tab and empties the started-activity queue, so click reads back
 * only the intent that its own tap caused. ENTRIES is ordered with settings last: the logged-out
 * test sends every earlier entry to login and checks settings separately, and the logged-in test
 * pairs ENTRIES with the expected screens by index.
 */
package com.brilazo.yunkandian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.brilazo.yunkandian.MainActivity;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.activity.ArticleActivity;
import com.brilazo.yunkandian.activity.ExchangeActivity;
import com.brilazo.yunkandian.activity.InComInfoActivity;
import com.brilazo.yunkandian.activity.LoginActivity;
import com.brilazo.yunkandian.activity.MineCommentActivity;
import com.brilazo.yunkandian.activity.MineGoupActivity;
import com.brilazo.yunkandian.activity.MyInformationActivity;
import com.brilazo.yunkandian.activity.ReadHisActivity;
import com.brilazo.yunkandian.activity.SettingActivity;
import com.brilazo.yunkandian.activity.WebViewActivity;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.testsupport.Accounts;
import com.brilazo.yunkandian.testsupport.Backend;
import com.brilazo.yunkandian.testsupport.Screen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    static {
        // Starts the backend when the class loads; the logged-in test signs in against it before
        // opening the tab.
        Backend.start();
    }

    /**
     * Order matters: setting_item_0 must stay last, because the logged-out loop stops just before
     * it and the logged-in loop pairs each index with the screens array.
     */
    private static final int[] ENTRIES = {R.id.profile_portrait, R.id.setting_his, R.id.setting_comment,
            R.id.setting_art, R.id.setting_grounp_buy, R.id.setting_vip, R.id.setting_excharge,
            R.id.setting_my_task, R.id.setting_in_com, R.id.setting_invite, R.id.setting_item_0};

    private static MainActivity mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        // Waits up to 2 seconds for the mine fragment's views to exist before any row is tapped.
        Screen.waitFor(() -> main.findViewById(R.id.profile_name) != null, 2);
        // Drops any activities started while MainActivity was coming up, so the first click does
        // not read a stale intent.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return main;
    }

    private static Intent click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // Returns the oldest queued start, which after the clear is the one caused by this tap, or
        // null if the tap started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Logged out: every entry but settings sends to the login screen. */
    @Test
    public void loggedOutEntriesAskForLogin() {
        MainActivity main = mineTab();
        assertTrue(Screen.texts(main).contains("请登录"));
        // Stops one short of the end, so settings, the last entry, is left for its own assertion.
        for (int i = 0; i < ENTRIES.length - 1; i++) {
            assertEquals(LoginActivity.class.getName(), click(main, ENTRIES[i]).getComponent().getClassName());
        }
        assertEquals(SettingActivity.class.getName(), click(main, R.id.setting_item_0).getComponent().getClassName());
    }

    /** Logged in: the header shows the account and each entry opens its screen. */
    @Test
    public void loggedInEntriesOpenTheirScreens() {
        // Signs in on the backend before the tab is built, so the header shows this account's
        // nickname, taken from the returned profile.
        String nickname = Accounts.signIn("13913000001", "pass1301").nickname;
        MainActivity main = mineTab();
        assertTrue(Screen.texts(main).contains(nickname));
        // setting_grounp_buy and setting_vip both open MineGoupActivity; they are told apart by
        // their _type extra, 1 and 2.
        Class<?>[] screens = {MyInformationActivity.class, ReadHisActivity.class, MineCommentActivity.class,
                ArticleActivity.class, MineGoupActivity.class, MineGoupActivity.class, ExchangeActivity.class,
                WebViewActivity.class, InComInfoActivity.class, WebViewActivity.class, SettingActivity.class};
        for (int i = 0; i < ENTRIES.length; i++) {
            Intent started = click(main, ENTRIES[i]);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (ENTRIES[i] == R.id.setting_art) {
                // A default of 0 means a missing _type extra fails, as would any value other than
                // 13.
                assertEquals(13, started.getIntExtra("_type", 0));
            } else if (ENTRIES[i] == R.id.setting_grounp_buy || ENTRIES[i] == R.id.setting_vip) {
                assertEquals(ENTRIES[i] == R.id.setting_vip ? 2 : 1, started.getIntExtra("_type", 0));
            } else if (ENTRIES[i] == R.id.setting_my_task) {
                // The task and invite rows both open the web view; only their URL extra, a
                // ServerApi constant, tells them apart.
                assertEquals(ServerApi.taskIndexUrl, started.getStringExtra(WebViewActivity.EXTRA_URL));
            } else if (ENTRIES[i] == R.id.setting_invite) {
                assertEquals(ServerApi.checkInviteUrl, started.getStringExtra(WebViewActivity.EXTRA_URL));
            }
        }
    }
}
