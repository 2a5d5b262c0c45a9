package com.brilazo.yunkandian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.brilazo.yunkandian.MainActivity;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.activity.GetCashProgrssActivity;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.stub.StubServer;
import com.brilazo.yunkandian.testsupport.Backend;
import com.brilazo.yunkandian.testsupport.Screen;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The recommended feed and the withdrawal records with the server down: each shows its error view; once the server
 * is back, retry loads the list. The app's hosts point at a closed port of 127.0.0.1 through the same settings the stand-in uses. A sandbox of
 * its own (an instrumentation set, the list code and its error view, that no other class uses) makes ServerApi
 * load here with that port; the settings are put back once it has.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.brilazo.yunkandian.listpage", "com.brilazo.yunkandian.view"})
public class RecommendFeedServerDownTest {
    private static final String[] HOSTS = {"baseUrl", "commentBaseUrl", "downloadUrl", "wechatApiUrl"};
    private static final int PORT;
    private static final String[] before = new String[HOSTS.length];

    static {
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            PORT = free.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (int i = 0; i < HOSTS.length; i++) {
            before[i] = System.getProperty("yunkandian." + HOSTS[i]);
        }
        Backend.pointAt("http://127.0.0.1:" + PORT + "/");
    }

    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Loads ServerApi with the closed port, then puts the settings back. */
    private static void loadServerApiWithTheClosedPort() {
        String loaded = ServerApi.baseUrl;
        for (int i = 0; i < HOSTS.length; i++) {
            if (before[i] == null) {
                System.clearProperty("yunkandian." + HOSTS[i]);
            } else {
                System.setProperty("yunkandian." + HOSTS[i], before[i]);
            }
        }
        assertEquals("http://127.0.0.1:" + PORT + "/", loaded);
    }

    @Test
    public void feedShowsTheErrorViewAndRetryLoadsItOnceTheServerIsBack() throws IOException {
        loadServerApiWithTheClosedPort();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View errorView = main.findViewById(R.id.error_view);
        assertTrue(Screen.waitFor(() -> Screen.texts(errorView).contains("点击屏幕,重新加载"), 30));

        server = StubServer.start(PORT);
        errorView.findViewById(R.id.retry_view).performClick();
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.recycle_view);
        assertTrue(Screen.waitFor(() -> feed.getAdapter().getItemCount() > 2, 30));
        assertEquals(View.GONE, errorView.getVisibility());
    }

    @Test
    public void withdrawalRecordsRetryOnceTheServerIsBack() throws IOException {
        loadServerApiWithTheClosedPort();
        GetCashProgrssActivity records = Robolectric.buildActivity(GetCashProgrssActivity.class).setup().get();
        assertTrue(Screen.waitFor(() -> Screen.texts(records).contains("点击屏幕,重新加载"), 30));

        server = StubServer.start(PORT);
        records.findViewById(R.id.retry_view).performClick();
        assertTrue(Screen.waitFor(() -> Screen.texts(records).contains("还没有兑换记录"), 10));
    }
}
