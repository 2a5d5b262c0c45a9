package com.brilazo.yunkandian.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.activity.LoginActivity;
import com.brilazo.yunkandian.activity.NewsCommentActivity;
import com.brilazo.yunkandian.activity.NewsWebActivity;
import com.brilazo.yunkandian.db.NewsDao;
import com.brilazo.yunkandian.member.NewsInfo;
import com.brilazo.yunkandian.testsupport.Accounts;
import com.brilazo.yunkandian.testsupport.Backend;
import com.brilazo.yunkandian.testsupport.Screen;
import com.brilazo.yunkandian.view.WeiboQqShareDialog;
import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** J16: reading an article in NewsWebActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ArticleTest.PageScripts.class)
public class ArticleTest {
    static {
        Backend.start();
    }

    /** The WebView engine is not there: this records every URL and script the app hands to the page. */
    @Implements(WebView.class)
    public static class PageScripts extends ShadowWebView {
        static final List<String> loaded = new CopyOnWriteArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            loaded.add(url);
            super.loadUrl(url);
        }
    }

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PageScripts.loaded.clear();
    }

    static NewsInfo item(String id, String title) {
        NewsInfo info = new NewsInfo();
        info.id = id;
        info.title = title;
        info.allowComment = true;
        return info;
    }

    /** Opens the article as a list item does, and lets head.html finish loading. */
    static NewsWebActivity open(NewsInfo info) {
        NewsWebActivity.launch(RuntimeEnvironment.getApplication(), info);
        NewsWebActivity a = (NewsWebActivity) Screen.startNext();
        WebView web = find(a.getWindow().getDecorView(), WebView.class);
        assertEquals("file:///android_asset/head.html", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/head.html");
        return a;
    }

    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String script(String prefix) {
        for (String u : PageScripts.loaded) {
            if (u.startsWith(prefix)) {
                return u;
            }
        }
        return null;
    }

    /** Clicks the row of the latest popup menu that shows text. */
    static void clickMenu(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        View v = findText(content, text);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static int commentCount(Activity a) {
        String text = ((TextView) a.findViewById(R.id.tv_share)).getText().toString();
        return Integer.parseInt(text.replace("评论", ""));
    }

    static void type(Activity a, String text) {
        EditText edit = (EditText) a.findViewById(R.id.edittext);
        edit.requestFocus();
        edit.setText(text);
    }

    @Test
    public void readsCommentsFavouritesSharesAndFlings() {
        Accounts.signIn("13910000001", "secret1");
        NewsInfo info = item("1005", "春季养生：这五种蔬菜一定要多吃");
        NewsWebActivity a = open(info);
        // the body goes into the page, then each downloaded picture takes its place
        assertTrue(Screen.waitFor(() -> script("javascript:replacePic('imga1'") != null, 10));
        assertTrue(script("javascript:addHtml(").contains("<p>春季万物生发，饮食宜清淡。</p><img class=\"imga0 border\""));
        Matcher pic = Pattern.compile("replacePic\\('imga0','([^']+)'").matcher(script("javascript:replacePic('imga0'"));
        assertTrue(pic.find());
        assertTrue(new File(pic.group(1)).length() > 0);
        assertNotNull(NewsDao.getInstance(a).getKeyValue("1005"));
        int comments = commentCount(a);

        type(a, "蔬菜真不错");
        a.findViewById(R.id.action_layout).performClick();
        assertTrue(Screen.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()), 10));

        a.findViewById(R.id.rl_share).performClick();
        clickMenu("收藏");
        assertTrue(NewsDao.getInstance(a).isFavorite("1005"));

        a.findViewById(R.id.rl_share).performClick();
        clickMenu("分享");
        assertTrue(ShadowDialog.getLatestDialog() instanceof WeiboQqShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // a swipe to the left over the page opens the comments
        WebView web = find(a.getWindow().getDecorView(), WebView.class);
        long t = SystemClock.uptimeMillis();
        web.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 400, 0));
        web.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 400, 405, 0));
        web.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 410, 0));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsCommentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1005", next.getStringExtra("_id"));

        a.finish();
        NewsWebActivity again = open(info);
        assertTrue(Screen.waitFor(() -> commentCount(again) == comments + 1, 10));
        again.findViewById(R.id.rl_share).performClick();
        clickMenu("取消收藏");
        assertFalse(NewsDao.getInstance(a).isFavorite("1005"));
    }

    @Test
    public void offlineShowsRetryAndCommentAsksForLogin() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        NewsWebActivity a = open(item("1004", "暴雨预警：周末出行请注意安全"));
        assertTrue(Screen.texts(a).contains("点击屏幕,重新加载"));
        assertNull(script("javascript:addHtml("));

        shadowOf(cm).setActiveNetworkInfo(network);
        a.findViewById(R.id.retry_view).performClick();
        assertTrue(Screen.waitFor(() -> script("javascript:addHtml(") != null, 10));
        assertTrue(script("javascript:addHtml(").contains("气象台发布暴雨黄色预警"));

        type(a, "注意安全");
        a.findViewById(R.id.action_layout).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
