/*
 * Opens the page of publisher "103" the way a publisher row does, through SubChildActivity with
 * the publisher's info in its extras. The first test checks the article list, the subscribe toggle
 * and its record in NewsDao. It then sends the page's desktop shortcut and opens the shortcut's
 * intent again, which shows the subscribed state. The second test pages the article list: ten rows
 * first, an eleventh after scrolling to the end, and no request after that last page.
 */
package com.brilazo.yunkandian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.activity.SubChildActivity;
import com.brilazo.yunkandian.adpater.BaseListAdapter;
import com.brilazo.yunkandian.db.NewsDao;
import com.brilazo.yunkandian.member.NewsInfo;
import com.brilazo.yunkandian.member.SubScribeInfo;
import com.brilazo.yunkandian.testsupport.Backend;
import com.brilazo.yunkandian.testsupport.Screen;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PublisherTest {
    static {
        Backend.start();
    }

    /** The publisher's articles, the subscribe toggle, and a desktop shortcut that reopens the page. */
    @Test
    public void publisherPage() {
        NewsDao dao = NewsDao.getInstance(RuntimeEnvironment.getApplication());
        if (dao.isSubscribed("103")) {
            dao.saveSubscribe(info());
        }
        Activity page = openFromRow();
        // The list is filled from the server, so the test waits for a known title before checking
        // the toggle.
        assertTrue(Screen.waitFor(() -> Screen.texts(page).contains("春季养生：这五种蔬菜一定要多吃"), 5));
        assertTrue(Screen.texts(page).contains("立即订阅"));
        page.findViewById(R.id.sub_favorite).performClick();
        // The tap flips the label right away and records the subscription in the database.
        assertTrue(Screen.texts(page).contains("取消订阅"));
        assertTrue(dao.isSubscribed("103"));

        page.findViewById(R.id.click_area).performClick();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The most recent broadcast is the shortcut install sent by the tap.
        Intent install = sent.get(sent.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        assertEquals("健康养生堂", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent shortcut = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        // Opening the shortcut's own intent must show the same page, now with the subscription
        // remembered.
        Activity again = Robolectric.buildActivity(SubChildActivity.class, shortcut).setup().get();
        assertTrue(Screen.waitFor(() -> Screen.texts(again).contains("春季养生：这五种蔬菜一定要多吃"), 5));
        assertTrue(Screen.texts(again).contains("取消订阅"));
    }

    /** A publisher with eleven articles: scrolling to the end loads page 2, the last, and the footer goes. */
    @Test
    public void publisherPageLoadsToItsLastPage() {
        Activity page = openFromRow();
        RecyclerView list = page.findViewById(R.id.recycle_view);
        BaseListAdapter adapter = (BaseListAdapter) list.getAdapter();
        // The first page holds ten articles.
        assertTrue(Screen.waitFor(() -> adapter.data != null && adapter.data.size() == 10, 5));
        list.smoothScrollToPosition(adapter.getItemCount() - 1);
        // Reaching the end loads the second page, which adds the eleventh article.
        assertTrue(Screen.waitFor(() -> adapter.data.size() == 11, 5));
        assertEquals("眼睛干涩疲劳？试试这套护眼操", ((NewsInfo) adapter.data.get(10)).title);
        // The item count is taken once the eleventh article is in, so count - 1 is the footer's
        // position.
        int count = adapter.getItemCount();
        list.smoothScrollToPosition(count - 1);
        // Two seconds for any further page load to happen, so that the size check below would
        // catch an extra request.
        Screen.waitFor(() -> false, 2);
        // no page after the last is asked for: the footer, hidden with no more to load, is last
        list.scrollToPosition(count - 1);
        assertTrue(Screen.waitFor(() -> list.findViewHolderForAdapterPosition(count - 1) != null, 5));
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(count - 1).itemView.getVisibility());
        assertEquals(11, adapter.data.size());
    }

    /** The publisher's page, opened as SubChildActivity.start opens it from a publisher row. */
    private static Activity openFromRow() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubChildActivity.class)
                .putExtra("_info", info()).putExtra("_pos", 0).putExtra("_isfrom", 2);
        return Robolectric.buildActivity(SubChildActivity.class, intent).setup().get();
    }

    private static SubScribeInfo info() {
        SubScribeInfo info = new SubScribeInfo();
        // "103" is the id that publisherPage checks and changes in NewsDao.
        info.id = "103";
        info.name = "健康养生堂";
        info.account = "yangshengtang";
        info.num = "52000";
        info.count = "3";
        return info;
    }
}
