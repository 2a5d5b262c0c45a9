/*
 * Signs in, reports a share of article 1009 by running BackgroundServer on the share intent
 * directly, then opens ArticleActivity with _type 13 and waits for that article's title in the
 * list.
 */
package com.brilazo.yunkandian.jobs;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import com.brilazo.yunkandian.activity.ArticleActivity;
import com.brilazo.yunkandian.server.BackgroundServer;
import com.brilazo.yunkandian.testsupport.Accounts;
import com.brilazo.yunkandian.testsupport.Backend;
import com.brilazo.yunkandian.testsupport.Screen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareRecordsTest {
    static {
        Backend.start();
    }

    /** An article the user shared (reported as the share result receivers do) is listed under 分享记录. */
    @Test
    public void shareRecords() {
        Accounts.signIn("13913000021", "pass1321");
        Intent report = new Intent(BackgroundServer.shareDataAction)
                .setClass(RuntimeEnvironment.getApplication(), BackgroundServer.class)
                .putExtra("_id", "1009").putExtra("_url", Backend.start() + "a/1009.html").putExtra("_from", "weixin");
        // handleIntent runs the service's handling on the test thread, so the report is processed
        // before the records screen is built.
        Robolectric.buildIntentService(BackgroundServer.class, report).create().handleIntent();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleActivity.class).putExtra("_type", 13);
        Activity records = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        assertTrue(Screen.waitFor(() -> Screen.texts(records).contains("愿你历尽千帆，归来仍是少年"), 5));
    }
}
