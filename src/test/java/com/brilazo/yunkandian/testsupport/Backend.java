package com.brilazo.yunkandian.testsupport;

import com.brilazo.yunkandian.stub.StubServer;

/** Starts the backend stand-in in this JVM on a free port and points the app's hosts at it. */
public final class Backend {
    private static String url;
    private static StubServer server;

    private Backend() {
    }

    /** Call before the app's ServerApi is loaded (e.g. in a static block of the test class). */
    public static synchronized String start() {
        if (url == null) {
            try {
                server = StubServer.start(0);
                url = "http://127.0.0.1:" + server.port() + "/";
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            pointAt(url);
        }
        return url;
    }

    /** The SMS code the stand-in printed for the number, as a tester reads it off its console. */
    public static String smsCode(String mobile, String channel) {
        return server.smsCode(mobile, channel);
    }

    /** Points the news, comment, download and WeChat API hosts at one server. */
    public static void pointAt(String serverUrl) {
        for (String host : new String[] {"baseUrl", "commentBaseUrl", "downloadUrl", "wechatApiUrl"}) {
            System.setProperty("yunkandian." + host, serverUrl);
        }
    }
}
