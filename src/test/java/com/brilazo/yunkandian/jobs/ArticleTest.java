/*
 * Drives the article screen and the picture-news screen end to end against the test backend. It
 * checks what reaches the page, the local database and the next screen. The WebView shadow records
 * each URL passed to loadUrl(String), and script() searches that record for the first javascript:
 * call with a given prefix. openArticle and openPictures start a screen through the app's own
 * launch methods and wait until its content shows. menu, swipe, type and the assert helpers then
 * act on the screen they are given. Tests that reopen a screen finish the first one and check what
 * carried over through the server or NewsDao.
 */
package com.brilazo.yunkandian.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.activity.LoginActivity;
import com.brilazo.yunkandian.activity.NewsCommentActivity;
import com.brilazo.yunkandian.activity.NewsThumbnailActivity;
import com.brilazo.yunkandian.activity.NewsWebActivity;
import com.brilazo.yunkandian.db.NewsDao;
import com.brilazo.yunkandian.member.NewsInfo;
import com.brilazo.yunkandian.testsupport.Accounts;
import com.brilazo.yunkandian.testsupport.Backend;
import com.brilazo.yunkandian.testsupport.Screen;
import com.brilazo.yunkandian.view.MyViewPage;
import com.brilazo.yunkandian.view.TouchImageView;
import com.brilazo.yunkandian.view.WeiboQqShareDialog;
import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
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

/** An article in NewsWebActivity, picture news in NewsThumbnailActivity, opened as list items open them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ArticleTest.PageScripts.class)
public class ArticleTest {
    static {
        // Runs once when the class loads, so the backend is up before any test or activity reaches
        // it.
        Backend.start();
    }

    /** The WebView engine is not there: this records every URL and script the app hands to the page. */
    @Implements(WebView.class)
    public static class PageScripts extends ShadowWebView {
        /**
         * Static, so it is shared by every test and must be emptied in setUp. A copy-on-write list
         * lets script() stream over a snapshot while another load is being recorded.
         */
        static final List<String> loaded = new CopyOnWriteArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            loaded.add(url);
            // Delegating keeps ShadowWebView's own record, which openArticle reads through
            // getLastLoadedUrl.
            super.loadUrl(url);
        }
    }

    @Before
    public void setUp() {
        // Every test starts with external storage reported as mounted; the first test later checks
        // a downloaded picture as a file on disk.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Without this, scripts recorded by an earlier test would satisfy script() and make its
        // waits pass at once.
        PageScripts.loaded.clear();
    }

    /**
     * Builds a list item as the feed would hand it over. These tests use showType 4 for articles
     * and 16 for picture news, and allowComment is always set.
     */
    static NewsInfo item(String id, String title, int showType) {
        NewsInfo info = new NewsInfo();
        info.id = id;
        info.title = title;
        info.allowComment = true;
        info.showType = showType;
        return info;
    }

    /** Opens the article and lets head.html finish loading, as the WebView would. */
    static NewsWebActivity openArticle(NewsInfo info) {
        NewsWebActivity.launch(RuntimeEnvironment.getApplication(), info);
        NewsWebActivity a = (NewsWebActivity) Screen.startNext();
        // The first visible WebView found depth-first in the window's view tree.
        WebView web = (WebView) find(a.getWindow().getDecorView(), v -> v instanceof WebView);
        // Before the page is reported finished, the only URL loaded is the local head.html.
        assertEquals("file:///android_asset/head.html", shadowOf(web).getLastLoadedUrl());
        // Robolectric has no engine, so the page never finishes by itself. Calling the app's own
        // client here is what lets the article's scripts follow.
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/head.html");
        return a;
    }

    static NewsThumbnailActivity openPictures(String id, String title, int pictures) {
        NewsThumbnailActivity.start(RuntimeEnvironment.getApplication(), item(id, title, 16), 0);
        NewsThumbnailActivity a = (NewsThumbnailActivity) Screen.startNext();
        // Waits until the counter reads 1/N and the current picture has a drawable, e.g. pictures
        // = 4 waits for the text "1/4".
        assertTrue(Screen.waitFor(() -> Screen.texts(a).contains("1/" + pictures) && shown(a).getDrawable() != null, 10));
        return a;
    }

    /** The picture on the current page. */
    static TouchImageView shown(NewsThumbnailActivity a) {
        MyViewPage pager = (MyViewPage) a.findViewById(R.id.pager);
        // Picks the pager's direct child whose left edge equals currentItem × pager width, e.g.
        // page 1 of a 480-wide pager starts at 480. The image view is then looked up inside that
        // child.
        return (TouchImageView) find(pager, v -> v.getParent() == pager && v.getLeft() == pager.getCurrentItem() * pager.getWidth())
                .findViewById(R.id.imageView);
    }

    /** The first visible view under v that matches. */
    static View find(View v, Predicate<View> match) {
        // An invisible view ends its branch with null even if it matches, so nothing under a
        // hidden parent is ever returned. A visible match is returned at once.
        if (v.getVisibility() != View.VISIBLE || match.test(v)) {
            return v.getVisibility() == View.VISIBLE ? v : null;
        }
        // Depth-first in child order. The loop condition skips views that are not ViewGroups, so
        // they only get the test above.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String script(String prefix) {
        // The first recorded URL with the prefix, in load order. It is null when none came, which
        // is what the tests wait on.
        return PageScripts.loaded.stream().filter(u -> u.startsWith(prefix)).findFirst().orElse(null);
    }

    /** Taps the menu button and then the menu's row that shows text. */
    static void menu(Activity a, int button, String text) {
        // The click opens the menu as a popup; the latest popup window is taken to be that menu.
        a.findViewById(button).performClick();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int size = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST);
        content.measure(size, size);
        // The popup content is measured at most 800 pixels each way and laid out at its measured
        // size before its rows are searched. The TextView's parent, the row, then takes the click.
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        ((View) find(content, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text)).getParent())
                .performClick();
    }

    static void swipe(View v, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // Down at fromX at a fixed height of 300.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        for (int k = 1; k <= 10; k++) {
            // Ten moves 10 ms apart, each a tenth of the distance. For 600→100 that gives x = 550,
            // 500, … 100.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, fromX + k * (toX - fromX) / 10, 300, 0));
        }
        // The up comes 110 ms after the down, at toX.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    static int commentCount(Activity a) {
        // Strips the 评论 suffix and parses the rest, e.g. "12评论" gives 12. Any other text left over
        // throws NumberFormatException.
        return Integer.parseInt(((TextView) a.findViewById(R.id.tv_share)).getText().toString().replace("评论", ""));
    }

    static void type(Activity a, String text) {
        EditText edit = (EditText) a.findViewById(R.id.edittext);
        edit.requestFocus();
        edit.setText(text);
    }

    static void assertOpened(Class<?> screen, String id) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call checks the
        // next activity started.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("_id"));
    }

    static void assertShareSheetShown() {
        assertTrue(ShadowDialog.getLatestDialog() instanceof WeiboQqShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Dismissed so this sheet is no longer showing when a later dialog is checked.
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void articleReadCommentedFavouredSharedAndFlung() {
        // A signed-in account is what lets the comment below be sent; the offline test sends
        // without one and is sent to login.
        Accounts.signIn("13910000001", "secret1");
        NewsInfo info = item("1005", "春季养生：这五种蔬菜一定要多吃", 4);
        NewsWebActivity a = openArticle(info);
        // the body goes into the page, then each downloaded picture takes its place
        assertTrue(Screen.waitFor(() -> script("javascript:replacePic('imga1'") != null, 10));
        assertTrue(script("javascript:addHtml(").contains("<p>春季万物生发，饮食宜清淡。</p><img class=\"imga0 border\""));
        // The second argument of replacePic is the local path of imga0's picture.
        Matcher pic = Pattern.compile("replacePic\\('imga0','([^']+)'").matcher(script("javascript:replacePic('imga0'"));
        assertTrue(pic.find());
        // A non-empty file there shows the picture was really downloaded.
        assertTrue(new File(pic.group(1)).length() > 0);
        // Loading the article also stores it in NewsDao under its id.
        assertNotNull(NewsDao.getInstance(a).getKeyValue("1005"));
        // Taken before sending, to compare with the count the reopened screen shows.
        int comments = commentCount(a);

        type(a, "蔬菜真不错");
        a.findViewById(R.id.action_layout).performClick();
        assertTrue(Screen.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()), 10));

        // Marking a favourite writes straight to NewsDao, so it can be checked without waiting.
        menu(a, R.id.rl_share, "收藏");
        assertTrue(NewsDao.getInstance(a).isFavorite("1005"));
        menu(a, R.id.rl_share, "分享");
        assertShareSheetShown();

        // a video played full screen and left again leaves the page where it was, history or not
        WebView web = (WebView) find(a.getWindow().getDecorView(), v -> v instanceof WebView);
        // With history available, any goBack triggered when the video is hidden would show up in
        // getGoBackInvocations.
        shadowOf(web).setCanGoBack(true);
        // A bare view and an empty callback stand for the video's full-screen view.
        shadowOf(web).getWebChromeClient().onShowCustomView(new View(a), () -> { });
        shadowOf(web).getWebChromeClient().onHideCustomView();
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(0, shadowOf(web).getGoBackInvocations());

        // a swipe to the left over the page opens the comments
        swipe(web, 600, 100);
        assertOpened(NewsCommentActivity.class, "1005");

        // The second screen has to load the count afresh, so comments + 1 shows the comment sent
        // above reached the server.
        a.finish();
        NewsWebActivity again = openArticle(info);
        assertTrue(Screen.waitFor(() -> commentCount(again) == comments + 1, 10));
        // For an article that is already a favourite, the same menu offers 取消收藏 instead.
        menu(again, R.id.rl_share, "取消收藏");
        assertFalse(NewsDao.getInstance(a).isFavorite("1005"));
    }

    @Test
    public void articleOfflineShowsRetryAndCommentAsksForLogin() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored before the retry.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // No active network at all is what the app sees when offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        NewsWebActivity a = openArticle(item("1004", "暴雨预警：周末出行请注意安全", 4));
        assertTrue(Screen.texts(a).contains("点击屏幕,重新加载"));
        // Offline, the page gets no body.
        assertNull(script("javascript:addHtml("));

        shadowOf(cm).setActiveNetworkInfo(network);
        // Tapping the retry view reloads now that the network is back.
        a.findViewById(R.id.retry_view).performClick();
        assertTrue(Screen.waitFor(() -> script("javascript:addHtml(") != null, 10));
        assertTrue(script("javascript:addHtml(").contains("气象台发布暴雨黄色预警"));

        type(a, "注意安全");
        a.findViewById(R.id.action_layout).performClick();
        // No account is signed in during this test, so sending a comment opens the login screen
        // instead.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void picturesPagedZoomedFavouredSharedAndCommented() {
        NewsThumbnailActivity a = openPictures("1030", "组图：春日花海美不胜收", 4);
        assertTrue(Screen.texts(a).contains("油菜花田一望无际。"));
        // The comment count shows as digits followed by 评论.
        assertTrue(Screen.texts(a).stream().anyMatch(s -> s.matches("\\d+评论")));

        // A leftward swipe from x 300 to 50 moves the pager to the next page.
        swipe(a.findViewById(R.id.pager), 300, 50);
        assertTrue(Screen.waitFor(() -> Screen.texts(a).contains("2/4"), 5));
        assertTrue(Screen.texts(a).contains("樱花盛开，游人如织。"));

        // a double tap zooms the picture in
        TouchImageView picture = shown(a);
        assertFalse(picture.isZoomed());
        long t = SystemClock.uptimeMillis();
        // Four events 60 ms apart at (160, 300): t, t+60, t+120, t+180.
        for (int i = 0; i < 4; i++) { // down, up, down, up
            int action = i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP;
            picture.dispatchTouchEvent(MotionEvent.obtain(t + i * 60, t + i * 60, action, 160, 300, 0));
        }
        assertTrue(Screen.waitFor(picture::isZoomed, 5));

        menu(a, R.id.favorite_ll, "收藏");
        assertTrue(NewsDao.getInstance(a).isFavorite("1030"));
        menu(a, R.id.favorite_ll, "分享");
        assertShareSheetShown();
        // The bottom bar opens the comments for the same id.
        a.findViewById(R.id.bottom_ll).performClick();
        assertOpened(NewsCommentActivity.class, "1030");

        a.finish();
        // The reopened screen sees the favourite stored above and offers 取消收藏.
        menu(openPictures("1030", "组图：春日花海美不胜收", 4), R.id.favorite_ll, "取消收藏");
        assertFalse(NewsDao.getInstance(a).isFavorite("1030"));
    }

    @Test
    public void unknownPicturesOfferRetry() {
        NewsThumbnailActivity.start(RuntimeEnvironment.getApplication(), item("999999", "组图：已删除", 16), 0);
        Activity a = Screen.startNext();
        // An id the backend does not know ends in the error view, with the loading view hidden.
        assertTrue(Screen.waitFor(() -> a.findViewById(R.id.error_container).isShown(), 10));
        assertFalse(a.findViewById(R.id.loading).isShown());
    }

    @Test
    public void picturesSharedOfflineAreRefused() {
        NewsThumbnailActivity a = openPictures("1031", "组图：太空中看到的地球", 3);
        // The network goes away only after the pictures are loaded.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        menu(a, R.id.favorite_ll, "分享");
        // iv_title in the share dialog starts a share.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_title).performClick();
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
        // The refusal leaves the share dialog open.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
