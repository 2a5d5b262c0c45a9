/*
 * Drives the Alipay binding and account manager screens as a user would, against the server
 * Backend starts. Each test signs in with its own phone number, so one test's bindings don't show
 * up in another's. Screens are opened by tapping and then taking the started activity with
 * Screen.startNext. Results are read back from the visible texts, toasts and AccountStore.
 */
package com.brilazo.yunkandian.jobs;

import static com.brilazo.yunkandian.jobs.LoginTest.mineTab;
import static com.brilazo.yunkandian.jobs.LoginTest.type;
import static com.brilazo.yunkandian.jobs.ProfileTest.profile;
import static com.brilazo.yunkandian.jobs.ProfileTest.returnResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.activity.AcountMangerAcitvity;
import com.brilazo.yunkandian.testsupport.Accounts;
import com.brilazo.yunkandian.testsupport.Backend;
import com.brilazo.yunkandian.testsupport.Screen;
import com.brilazo.yunkandian.user.AccountStore;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Alipay binding and the account manager. The stand-in gives the device one WeChat user, which LoginTest binds
 * to another account: a sandbox of its own (an instrumentation set no other class uses) gives this class its own
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.brilazo.yunkandian.user")
public class AlipayAccountTest {
    static {
        // Runs once, when the class loads, so the server is up before any test signs in.
        Backend.start();
    }

    @Test
    public void bindAlipayThenWithdrawSeesIt() {
        Accounts.signIn("13911000501", "secret77");
        Activity main = mineTab();
        Activity profile = profile(main);
        profile.findViewById(R.id.my_information_email_layout).performClick();
        Activity alipay = Screen.startNext();
        type(alipay, R.id.alipay_name, "张三");
        type(alipay, R.id.alipay_value, "zhangsan@example.com");
        alipay.findViewById(R.id.submit_button).performClick();
        // Submitting finishes the Alipay screen once the server accepts; waitFor polls until then
        // or gives up at its limit.
        assertTrue(Screen.waitFor(alipay::isFinishing, 10));
        // The finished screen's result is handed to the profile, which must then show the bound
        // account.
        returnResult(profile, alipay);
        assertTrue(Screen.texts(profile).contains("zhangsan@example.com"));

        // the exchange centre's Alipay tile opens the withdraw screen with the account from the server
        main.findViewById(R.id.setting_excharge).performClick();
        // The withdraw screen can show the account only if the server kept the binding, so this
        // checks the round trip rather than local state.
        Activity exchange = Screen.startNext();
        exchange.findViewById(R.id.rl_option_one).performClick();
        Activity cash = Screen.startNext();
        assertTrue(Screen.waitFor(() -> Screen.texts(cash).containsAll(Arrays.asList("张三", "zhangsan@example.com")), 10));
    }

    /**
     * Validation runs in order: the name is checked first (a Latin name is rejected), then the
     * account must be a phone number or an email.
     */
    @Test
    public void nameAndAccountAreChecked() {
        Accounts.signIn("13911000502", "secret77");
        profile(mineTab()).findViewById(R.id.my_information_email_layout).performClick();
        Activity alipay = Screen.startNext();
        type(alipay, R.id.alipay_name, "Zhang San");
        type(alipay, R.id.alipay_value, "zhangsan@example.com");
        alipay.findViewById(R.id.submit_button).performClick();
        assertEquals("名字只能是汉字", ShadowToast.getTextOfLatestToast());
        type(alipay, R.id.alipay_name, "张三");
        type(alipay, R.id.alipay_value, "zhangsan");
        alipay.findViewById(R.id.submit_button).performClick();
        assertEquals("账号只能是手机号码或邮箱", ShadowToast.getTextOfLatestToast());
        // After both rejections the screen stays open and the stored user info still has no Alipay
        // binding.
        assertTrue(!alipay.isFinishing() && !AccountStore.loadUserInfo(alipay).alipayBound);
    }

    @Test
    public void accountManagerShowsBindingsAndBindsWeChat() {
        Context app = RuntimeEnvironment.getApplication();
        Accounts.signIn("13911000503", "secret77");
        Activity manager = Robolectric.buildActivity(AcountMangerAcitvity.class,
                new Intent(app, AcountMangerAcitvity.class)).setup().get();
        // The exact list includes order, so any added, removed or reordered label on the manager
        // screen fails the test.
        assertEquals(Arrays.asList("账户管理", "支付宝", "未绑定", "微信", "未关联"), Screen.texts(manager));
        manager.findViewById(R.id.third_party_layout).performClick();
        // The condition is never true, so this only lets the looper run for the given limit before
        // the next started activity is taken.
        Screen.waitFor(() -> false, 1);
        Screen.startNext(); // WeChat answers through the app's WXEntryActivity
        assertTrue(Screen.waitFor(() -> Screen.texts(manager).contains("已关联"), 10));
        // The binding must be written to AccountStore as well as shown on screen.
        assertTrue(AccountStore.loadUserInfo(app).bindWeixin);
    }
}
