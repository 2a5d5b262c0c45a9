/*
 * Fills the server with activity, then reads the rank tab's two pages of lists. The test user
 * uploads reads of forty articles (1001 to 1040) and one share, while readers elsewhere read 1020
 * twenty times and the user comments on 1003 five times. The first page's hot-read list must begin
 * with the most-read article, and its second list with the most-commented one. The second page
 * lists users, where the test user's row shows its figures. shownList finds a page's visible list
 * by id and waits for it to have rows, and counts reads the number after a label in each row.
 */
package com.brilazo.yunkandian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import com.brilazo.yunkandian.MainActivity;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.testsupport.Accounts;
import com.brilazo.yunkandian.testsupport.Backend;
import com.brilazo.yunkandian.testsupport.Screen;
import com.brilazo.yunkandian.util.CommonUtils;
import com.loopj.android.http.RequestParams;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rank tab: hot-read and most-commented articles, users' earnings, each a list from the server. */
@RunWith(RobolectricTestRunner.class)
public class RankTest {
    static {
        Backend.start();
    }

    /** The list shown on a page of the rank tab, once it has rows. */
    private static RecyclerView shownList(ViewPager pager, int page, int id) {
        // The root view of the fragment behind the pager page.
        View root = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
        List<RecyclerView> shown = new ArrayList<>();
        Screen.waitFor(() -> {
            // The list is rebuilt on each try, so only the views visible at that moment count.
            shown.clear();
            collect(root, id, shown);
            // Exactly one visible list with that id, holding more than one item, means the page
            // has switched to it and loaded.
            return shown.size() == 1 && shown.get(0).getAdapter().getItemCount() > 1;
        }, 10);
        return shown.get(0);
    }

    private static void collect(View view, int id, List<RecyclerView> out) {
        // Hidden views and everything under them are skipped, so a list on a page that is not
        // shown is never collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A matching view is collected without looking inside it.
        if (view.getId() == id) {
            out.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    /** The number after the label in each row that has one, top to bottom. */
    private static List<Integer> counts(RecyclerView list, String label) {
        List<Integer> counts = new ArrayList<>();
        for (String text : Screen.texts(list)) {
            if (text.startsWith(label)) {
                // The text after the label is trimmed and parsed, so "阅读 25" gives 25.
                counts.add(Integer.parseInt(text.substring(label.length()).trim()));
            }
        }
        return counts;
    }

    @Test
    public void ranksShowTheServersHotArticlesAndEarningUsers() {
        String key = CommonUtils.getDeviceId(RuntimeEnvironment.getApplication());
        Accounts.signIn("13995318274", "pass8274");
        // The ids 1001 to 1040 are joined with commas into one "aid" value: "1001,1002,…,1040".
        StringBuilder all = new StringBuilder("1001");
        for (int id = 1002; id <= 1040; id++) {
            all.append(',').append(id);
        }
        // the user's phone uploads its reads and a share; readers elsewhere read one article many times
        Accounts.post(ServerApi.articleReadUrl, key, "aid", all.toString());
        Accounts.post(ServerApi.shareInsertAltUrl, key, "aid", "1003", "url", "http://x/", "from", "weixin");
        for (int i = 0; i < 20; i++) {
            // Twenty reads from elsewhere put 1020 at 20 reads or more, above any other article.
            RecommendFeedTest.readElsewhere("1020");
        }
        for (int i = 0; i < 5; i++) {
            comment("1003", "说得好" + i);
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_rank).performClick();
        Screen.waitFor(() -> main.findViewById(R.id.rank_viewpager) != null, 5);
        ViewPager pager = (ViewPager) main.findViewById(R.id.rank_viewpager);
        assertEquals(Arrays.asList("热文榜", "用户榜"), Screen.texts(main.findViewById(R.id.rank_tabs)));

        RecyclerView hot = shownList(pager, 0, R.id.muti_recycler);
        // The first row's first text is the article's title.
        assertEquals("闪电为什么是弯弯曲曲的", Screen.texts(hot.getChildAt(0)).get(0));
        List<Integer> reads = counts(hot, "阅读");
        // The first count is at least 20 and no smaller than the last, so the list runs from most
        // to least read.
        assertTrue(reads.get(0) >= 20 && reads.get(0) >= reads.get(reads.size() - 1));

        // The first page's second sub-tab switches it to the most-commented list.
        pager.getChildAt(0).findViewById(R.id.ranking_child_second).performClick();
        RecyclerView commented = shownList(pager, 0, R.id.muti_recycler);
        assertEquals("多地出台新规 规范共享单车停放", Screen.texts(commented.getChildAt(0)).get(0));
        // The five comments posted above put 1003 on top with at least 5.
        assertTrue(counts(commented, "评论").get(0) >= 5);

        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.rank_tabs)).getChildAt(0)).getChildAt(1).performClick();
        RecyclerView readers = shownList(pager, 1, R.id.recycler_view);
        assertTrue(Screen.texts(readers).toString(), WatchTabTest.row(readers, "用户8274") != null);
        // The test user's row on the user list's first view.
        assertTrue(Screen.texts(WatchTabTest.row(readers, "用户8274")).contains("4.00分享"));
        View users = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        // The users page's own second sub-tab, which shows the same user with a different figure.
        users.findViewById(R.id.ranking_child_second).performClick();
        RecyclerView sharers = shownList(pager, 1, R.id.recycler_view);
        assertTrue(Screen.texts(WatchTabTest.row(sharers, "用户8274")).contains("0.50阅读"));
    }

    /** The signed-in user comments on the article, as the comment box sends it. */
    private static void comment(String articleId, String text) {
        RequestParams params = new RequestParams();
        // Only the article id and the text are sent.
        params.put("gid", articleId);
        params.put("content", text);
        String answer = Accounts.postPlain(ServerApi.putCommentUrl, params);
        // The raw answer is checked for a true status, and shown in the failure message if it
        // isn't.
        assertTrue(answer, answer.contains("\"status\":true"));
    }
}
