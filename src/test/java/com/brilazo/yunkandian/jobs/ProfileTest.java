package com.brilazo.yunkandian.jobs;

import static com.brilazo.yunkandian.jobs.LoginTest.mineTab;
import static com.brilazo.yunkandian.jobs.LoginTest.shownName;
import static com.brilazo.yunkandian.jobs.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.activity.MotifyNickNameActivity;
import com.brilazo.yunkandian.testsupport.Accounts;
import com.brilazo.yunkandian.testsupport.Backend;
import com.brilazo.yunkandian.testsupport.Screen;
import com.brilazo.yunkandian.user.AccountStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J24 profile: the user shown, nickname, avatar (third-party binding: LoginTest.thirdPartySignInAndBinding). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    static {
        Backend.start();
    }

    /** The profile screen, opened by tapping the signed-in user's avatar on the mine tab. */
    static Activity profile(Activity main) {
        main.findViewById(R.id.profile_portrait).performClick();
        return Screen.startNext();
    }

    @Test
    public void nicknameChangeReachesServerAndMineTab() {
        Context app = RuntimeEnvironment.getApplication();
        Accounts.signIn("13911000401", "secret77");
        Activity main = mineTab();
        Activity profile = profile(main);
        assertTrue(Screen.texts(profile).containsAll(java.util.Arrays.asList("用户0401", "139*****401")));
        profile.findViewById(R.id.my_information_account_layout).performClick();
        Activity nick = Screen.startNext();
        EditText edit = nick.findViewById(R.id.et_motify_nickname).findViewById(R.id.my_edittext);
        assertEquals("用户0401", edit.getText().toString());
        edit.setText("");
        edit.append("新闻读者新闻读者新闻读者新闻读者新闻读者"); // 20 characters: 40 GBK bytes
        assertEquals("新闻读者新闻读者新闻读者新闻读", edit.getText().toString()); // cut to 30 bytes
        nick.findViewById(R.id.tv_motify_nickname).performClick();
        assertTrue(Screen.waitFor(nick::isFinishing, 10));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Screen.texts(profile).contains("新闻读者新闻读者新闻读者新闻读"));
        assertEquals("新闻读者新闻读者新闻读者新闻读", shownName(main));
        // the server has it: signed out and in again, the mine tab shows it
        LoginTest.signOut(main);
        LoginTest.logIn(main, "13911000401", "secret77");
        assertEquals("新闻读者新闻读者新闻读者新闻读", shownName(main));
    }

    @Test
    public void emptyNicknameIsRefused() {
        Accounts.signIn("13911000402", "secret77");
        Activity profile = profile(mineTab());
        profile.findViewById(R.id.my_information_account_layout).performClick();
        Activity nick = Screen.startNext();
        type(nick, R.id.et_motify_nickname, "");
        nick.findViewById(R.id.tv_motify_nickname).performClick();
        assertEquals("请输入一个昵称", ShadowToast.getTextOfLatestToast());
        assertTrue(!nick.isFinishing());
    }
}
