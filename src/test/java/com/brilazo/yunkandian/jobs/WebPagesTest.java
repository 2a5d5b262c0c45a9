/*
 * Robolectric tests of in-app web pages against the test backend. Each page is started through
 * WebViewActivity's static starters, the way its callers start it, and is launched with
 * Screen.startNext. The tests then check the loaded URL and the title. Robolectric's WebView runs
 * no script, so callBridge calls the "wst" JavaScript interface methods by reflection, and page
 * fetches the HTML with the WebView's cookies to see what the server serves. The tests cover
 * signed-in pages and the bridge's copy, share, re-login and login calls, the notice and ad pages,
 * and sharing while offline.
 */
package com.brilazo.yunkandian.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import com.brilazo.yunkandian.MainActivity;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.activity.LoginActivity;
import com.brilazo.yunkandian.activity.WebViewActivity;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.testsupport.Accounts;
import com.brilazo.yunkandian.testsupport.Backend;
import com.brilazo.yunkandian.testsupport.Screen;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.user.model.UserProfile;
import com.brilazo.yunkandian.util.CommonUtils;
import com.brilazo.yunkandian.wxapi.WXEntryActivity;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** In-app web pages in WebViewActivity, started as their callers start them. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    /**
     * Initializing HOST starts the backend when the class loads and keeps the URL prefix it
     * returns.
     */
    static final String HOST = Backend.start();

    static WebView webView(Activity a) {
        // The decor view is searched depth-first, and the first WebView found is returned.
        return find(a.getWindow().getDecorView());
    }

    static WebView find(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What the page's script does: wst.name(args) on the object the WebView was given. */
    static void callBridge(Activity a, String name, Object... args) throws Exception {
        // The lookup goes by name only: the first public method with that name and
        // @JavascriptInterface is invoked, so args must fit its parameters. A missing method
        // throws AssertionError.
        Object bridge = shadowOf(webView(a)).getJavascriptInterface("wst");
        for (java.lang.reflect.Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name) && m.isAnnotationPresent(android.webkit.JavascriptInterface.class)) {
                // setAccessible lets the call succeed even when the bridge's class is not public.
                m.setAccessible(true);
                m.invoke(bridge, args);
                return;
            }
        }
        throw new AssertionError("no bridge method " + name);
    }

    /** The page as the server gives it for the cookies the WebView holds. */
    static String page(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // The cookies the WebView's CookieManager holds for the URL are sent, so the server
        // answers for the same session. The body is read as UTF-8.
        c.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static Activity open(String url, String title) {
        WebViewActivity.start(RuntimeEnvironment.getApplication(), url, title);
        Activity a = Screen.startNext();
        // The WebView must have loaded exactly the given URL, and the title must show on the
        // screen.
        assertEquals(url, shadowOf(webView(a)).getLastLoadedUrl());
        assertTrue(Screen.texts(a).contains(title));
        return a;
    }

    @Test
    public void pagesOpenWithTheSessionAndTheBridgeWorks() throws Exception {
        UserProfile user = Accounts.signIn("13910000201", "secret1");
        // the check-in page shows the signed-in user's state: the WebView has his session
        open(ServerApi.signIndex2Url, "签到");
        // The check-in text is found in the page fetched with the session cookies, not in the
        // WebView.
        assertTrue(page(ServerApi.signIndex2Url).contains("已连续签到"));
        open(ServerApi.taskIndexUrl, "我的任务");
        open(ServerApi.moreQaUrl, "常见问题");
        open(ServerApi.checkInviteUrl, "邀请码");
        Activity invite = open(ServerApi.inviteUrl, "邀请好友");
        assertTrue(page(ServerApi.inviteUrl).contains("javascript:wst.copy()"));

        // The copy call must put this invite link, HOST plus download/m/u/ plus the user's uid, on
        // the clipboard.
        String link = HOST + "download/m/u/" + user.uid;
        callBridge(invite, "copy");
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        callBridge(invite, "shareMsg");
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        // shareMsg starts an SMS intent whose body ends with the invite link.
        assertTrue(sms.getStringExtra("sms_body").endsWith(link));

        callBridge(invite, "shareWeChat", 1);
        // Up to 5 seconds are allowed for the WeChat share to start WXEntryActivity.
        assertTrue(Screen.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5));
        assertEquals(WXEntryActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        callBridge(invite, "shareQQ");
        // After a second the latest toast must still be the copy toast, so shareQQ raised no
        // failure toast.
        Screen.waitFor(() -> false, 1);
        assertEquals("已复制", ShadowToast.getTextOfLatestToast()); // no "分享失败"

        callBridge(invite, "reLogin");
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
        // reLogin toasts, starts LoginActivity and finishes the page.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(invite.isFinishing());

        // a page that signs the user in hands his login answer to the same bridge
        AccountStore.logout(RuntimeEnvironment.getApplication());
        Activity faq = open(ServerApi.moreQaUrl, "常见问题");
        // loginSucces gets the server's answer to a real login post. That answer must sign the app
        // in and close the page.
        callBridge(faq, "loginSucces", Accounts.post(ServerApi.loginUrl,
                CommonUtils.getDeviceId(faq), "username", "13910000201", "password", "secret1"));
        assertTrue(AccountStore.isLoggedIn(faq));
        assertTrue(faq.isFinishing());
    }

    @Test
    public void noticeAndAdPages() {
        // a notice row opens its detail with the share menu, whose refresh reloads the page
        String notice = String.format(ServerApi.systemNotifyDetailFormatUrl, "1");
        WebViewActivity.startWithShare(RuntimeEnvironment.getApplication(), notice, "系统通知", "1", true);
        Activity a = Screen.startNext();
        WebView web = webView(a);
        assertEquals(notice, shadowOf(web).getLastLoadedUrl());
        a.findViewById(R.id.webview_share_wrap).performClick();
        // The popup's content is never laid out by itself, so it is measured within 600 by 800 and
        // laid out by hand for its list to create its rows.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        menu.layout(0, 0, menu.getMeasuredWidth(), menu.getMeasuredHeight());
        assertEquals(java.util.List.of("分享", "刷新"), Screen.texts(menu));
        ((ViewGroup) ((ViewGroup) menu.findViewById(R.id.listView)).getChildAt(1)).findViewById(R.id.layout_item).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());

        // the splash ad's link: leaving it goes on to the main screen
        String ad = HOST + "a/1001.html";
        WebViewActivity.startWithLunch(RuntimeEnvironment.getApplication(), ad, "两会热点", true);
        Activity adPage = Screen.startNext();
        assertEquals(ad, shadowOf(webView(adPage)).getLastLoadedUrl());
        // Back on the ad page started from the splash screen starts MainActivity and finishes the
        // page.
        adPage.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(adPage.isFinishing());
    }

    @Test
    public void sharingOfflineFromThePageIsRefused() throws Exception {
        Activity invite = open(ServerApi.inviteUrl, "邀请好友");
        ConnectivityManager cm = (ConnectivityManager) invite.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the WeChat share must toast a failure and start no activity,
        // even after a second.
        shadowOf(cm).setActiveNetworkInfo(null);
        callBridge(invite, "shareWeChat", 0);
        assertEquals("操作失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        Screen.waitFor(() -> false, 1);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
