// Part of the stand-in for the app's backend: the HTTP server on 127.0.0.1 that answers the news host, the comment host, the download host and WeChat's sign-in calls.
package com.brilazo.yunkandian.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * All hosts the app calls are pointed at this one server, so their paths share one table: B's
 * "app/...", C's "api/...", the download host's "m/..." and "download/...", WeChat's "sns/...", and the
 * pictures under "img/" and article pages under "a/". Paths match without case, leading/trailing or
 * repeated slashes. Start with {@link #start(int)}, or from the command line with the port as argument.
 */
public final class StubServer {
    interface Route {
        Resp handle(Req r) throws Exception;
    }

    static final class Resp {
        int status = 200;
        String type;
        byte[] body;
        String setCookie;
        /** Unix seconds for Last-Modified, 0 for none. */
        long lastModified;

        static Resp bytes(String type, byte[] body) {
            Resp r = new Resp();
            r.type = type;
            r.body = body;
            return r;
        }

        static Resp json(Object o) { return bytes("application/json; charset=utf-8", Json.write(o).getBytes(StandardCharsets.UTF_8)); }

        static Resp html(String s) { return bytes("text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8)); }

        static Resp notFound() {
            Resp r = json(Api.fail(404, "not found"));
            r.status = 404;
            return r;
        }
    }

    private final HttpServer server;
    private final ExecutorService pool;
    private final Store store = new Store();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> prefixes = new HashMap<>();

    private StubServer(int port) throws IOException {
        Data data = Data.load();
        Api api = new Api(data, store);
        api.register(routes);
        new AccountApi(data, store, api).register(routes);
        new CommentApi(data, store, api).register(routes);
        new Pages(data, store, api).register(routes, prefixes);
        Map<String, Route> lower = new HashMap<>();
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            lower.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue());
        }
        routes.clear();
        routes.putAll(lower);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The SMS code it printed for mobile and channel (reg, bind, resetpasswd, docash) and not yet used, or null. */
    public String smsCode(String mobile, String channel) {
        synchronized (store) {
            return store.issuedSms(mobile, channel);
        }
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in backend listening on http://127.0.0.1:" + s.port() + "/ (SMS codes are printed here)");
    }

    private Route find(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        Route r = routes.get(p);
        if (r != null) {
            return r;
        }
        List<String> keys = new ArrayList<>(prefixes.keySet());
        keys.sort((a, b) -> b.length() - a.length());
        for (String k : keys) {
            if (p.startsWith(k)) {
                return prefixes.get(k);
            }
        }
        return null;
    }

    private void handle(HttpExchange ex) {
        try {
            Resp resp;
            try {
                Req req = new Req(ex);
                Route route = find(req.path);
                if (route == null) {
                    resp = Resp.notFound();
                } else {
                    synchronized (store) {
                        resp = route.handle(req);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                resp = Resp.json(Api.fail(500, "服务器错误: " + e));
                resp.status = 500;
            }
            send(ex, resp);
        } catch (IOException e) {
            // the client went away
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, Resp resp) throws IOException {
        ex.getResponseHeaders().set("Content-Type", resp.type);
        if (resp.setCookie != null) {
            ex.getResponseHeaders().add("Set-Cookie", resp.setCookie);
        }
        if (resp.lastModified > 0) {
            SimpleDateFormat fmt = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            fmt.setTimeZone(TimeZone.getTimeZone("GMT"));
            ex.getResponseHeaders().set("Last-Modified", fmt.format(new Date(resp.lastModified * 1000)));
        }
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(resp.status, head || resp.body.length == 0 ? -1 : resp.body.length);
        if (!head && resp.body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(resp.body);
            }
        }
    }
}
