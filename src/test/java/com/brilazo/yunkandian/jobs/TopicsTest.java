/*
 * Robolectric test of the topic screens against the test backend. It starts SpecialClassActivity
 * the way the feed shortcut does, finds a topic row with WatchTabTest.row, and launches the topic
 * page with Screen.startNext. It then checks the page's header texts and that its list holds only
 * that topic's articles. Last, it shares through the WeChat entry of the share dialog and reads
 * the result from the share-state broadcast.
 */
package com.brilazo.yunkandian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.activity.SpecialClassActivity;
import com.brilazo.yunkandian.testsupport.Backend;
import com.brilazo.yunkandian.testsupport.Screen;
import com.brilazo.yunkandian.wxapi.WXEntryActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Topics: the topic list, a topic's page with its header and articles, and sharing it to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class TopicsTest {
    static {
        Backend.start();
    }

    @Test
    public void topicListOpensATopicPageThatSharesToWeChat() {
        // the feed's 专题 shortcut starts it this way
        Activity topics = Robolectric.buildActivity(SpecialClassActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SpecialClassActivity.class)).setup().get();
        RecyclerView list = (RecyclerView) topics.findViewById(R.id.muti_recycler);
        assertTrue(Screen.waitFor(() -> Screen.texts(list).contains("专题：关注城市交通发展"), 10));
        // WatchTabTest.row scrolls the list position by position, so the row is attached when it
        // is clicked.
        WatchTabTest.row(list, "专题：关注城市交通发展").performClick();

        Activity topic = Screen.startNext();
        RecyclerView articles = (RecyclerView) topic.findViewById(R.id.recycler_view);
        // Articles load after the page opens, so one article is polled for. The header title and
        // intro are then read from the whole page.
        assertTrue(Screen.waitFor(() -> Screen.texts(articles).contains("公交专用道扩展到二十条"), 10));
        List<String> shown = Screen.texts(topic);
        assertTrue(shown.contains("专题：关注城市交通发展"));
        assertTrue(shown.contains("城市在变大，出行在变好。这个专题带你看城市交通的新变化。"));
        assertTrue(WatchTabTest.row(articles, "慢行系统让城市更宜居") != null);
        // An article of another topic must not show in this topic's list.
        assertFalse(Screen.texts(articles).contains("两会热点：这些民生政策与你我息息相关"));

        // right_box opens the share dialog, and its iv_title entry picks WeChat, which dismisses
        // the dialog.
        topic.findViewById(R.id.right_box).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.iv_title).performClick();
        assertFalse(share.isShowing());
        // A condition that is never true makes waitFor run for the full second, giving the share
        // time to start WXEntryActivity. The result is ignored.
        Screen.waitFor(() -> false, 1);
        Activity wechat = Screen.startNext();
        assertTrue(wechat instanceof WXEntryActivity);
        // The share result comes back as a broadcast. findFirst().get() throws if none with that
        // action was sent, and _isOK must be true.
        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.brilazo.yunkandian.fav.share.state".equals(i.getAction())).findFirst().get();
        assertTrue(result.getBooleanExtra("_isOK", false));
    }
}
