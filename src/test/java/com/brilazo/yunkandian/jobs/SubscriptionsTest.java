/*
 * Robolectric tests of the main screen's subscribe tab, run against the test backend. The first
 * test seeds two publishers into the NewsDao store and checks that the tab lists them. It then
 * opens one publisher from its row, unsubscribes on its page, and checks that the tab drops only
 * that one on return. The second test empties the store so the tab shows its header, subscribes
 * from the add screen's server-fed lists, and checks that the tab shows the new subscription after
 * going back.
 */
package com.brilazo.yunkandian.jobs;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import com.brilazo.yunkandian.MainActivity;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.activity.SubChildActivity;
import com.brilazo.yunkandian.db.NewsDao;
import com.brilazo.yunkandian.member.SubScribeInfo;
import com.brilazo.yunkandian.testsupport.Backend;
import com.brilazo.yunkandian.testsupport.Screen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionsTest {
    static {
        // Starting the backend in the static initializer makes it run once, before any test method
        // of the class.
        Backend.start();
    }

    /** The list row (a RecyclerView's child) under root that shows the text; null if none. */
    static View row(View root, String text) {
        // A view counts as a row only if its direct parent is a RecyclerView and its shown texts
        // contain the text.
        if (root.getParent() instanceof RecyclerView && Screen.texts(root).contains(text)) {
            return root;
        }
        // The instanceof check in the loop condition makes leaf views skip the loop. Children are
        // searched depth-first in child order, and the first match wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = row(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static MainActivity subscribeTab() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the tab is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_subscribe).performClick();
        return main;
    }

    /** The tab lists the stored publishers; a row opens the publisher, whose toggle the tab follows. */
    @Test
    public void subscriptionsTab() {
        NewsDao dao = NewsDao.getInstance(RuntimeEnvironment.getApplication());
        for (String[] p : new String[][] {{"101", "今日时评"}, {"102", "城市晚报"}}) {
            SubScribeInfo info = new SubScribeInfo();
            info.id = p[0];
            info.name = p[1];
            // The guard matters because saving a publisher that is already subscribed unsubscribes
            // it, as the second test relies on. Saving unconditionally would switch off a
            // publisher stored by an earlier run.
            if (!dao.isSubscribed(info.id)) {
                dao.saveSubscribe(info);
            }
        }
        MainActivity main = subscribeTab();
        // The list fills asynchronously, so only the first name is polled for, for up to 5
        // seconds, and the second is checked after it.
        assertTrue(Screen.waitFor(() -> Screen.texts(main).contains("今日时评"), 5));
        assertTrue(Screen.texts(main).contains("城市晚报"));
        row(main.findViewById(R.id.fragment_list), "今日时评").performClick();
        Activity page = Screen.startNext();
        assertTrue(page instanceof SubChildActivity);
        // "取消订阅" on the page shows the publisher is subscribed. Clicking sub_favorite flips the
        // label to "立即订阅".
        assertTrue(Screen.waitFor(() -> Screen.texts(page).contains("取消订阅"), 5));
        page.findViewById(R.id.sub_favorite).performClick();
        assertTrue(Screen.texts(page).contains("立即订阅"));
        page.finish();
        // After the page finishes, the tab must drop the unsubscribed publisher and keep "城市晚报".
        assertTrue(Screen.waitFor(() -> !Screen.texts(main).contains("今日时评"), 5));
        assertTrue(Screen.texts(main).contains("城市晚报"));
    }

    /** Categories and their publishers from the server; a toggle subscribes; the tab shows it on return. */
    @Test
    public void addSubscriptions() {
        NewsDao dao = NewsDao.getInstance(RuntimeEnvironment.getApplication());
        // getSubscribes returns plain Objects, so each entry is cast before being saved again.
        for (Object info : dao.getSubscribes("-1")) {
            dao.saveSubscribe((SubScribeInfo) info); // unsubscribes: the tab starts empty
        }
        MainActivity main = subscribeTab();
        assertTrue(Screen.waitFor(() -> main.findViewById(R.id.subscribe_header).isShown(), 5));
        main.findViewById(R.id.subscribe_header).performClick();
        Activity add = Screen.startNext();
        assertTrue(Screen.waitFor(() -> Screen.texts(add).contains("今日时评"), 5));
        // The toggle inside the row subscribes at once, and the store is checked under id "101"
        // right after the click.
        row(add.findViewById(R.id.recycle_view), "今日时评").findViewById(R.id.toggle_flag_group).performClick();
        assertTrue(dao.isSubscribed("101"));
        // subscribe_list holds the categories. Clicking "健康生活" loads that category's publishers,
        // among them "健康养生堂".
        row(add.findViewById(R.id.subscribe_list), "健康生活").performClick();
        assertTrue(Screen.waitFor(() -> Screen.texts(add).contains("健康养生堂"), 5));
        add.findViewById(R.id.action_back).performClick();
        assertTrue(Screen.waitFor(() -> Screen.texts(main).contains("今日时评"), 5));
    }
}
