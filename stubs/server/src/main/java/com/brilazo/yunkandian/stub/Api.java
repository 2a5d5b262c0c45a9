// Part of the stand-in for the app's backend: the news calls on host B (lists, articles, reads, shares, favourites, publishers) and shared helpers.
package com.brilazo.yunkandian.stub;

import com.brilazo.yunkandian.stub.Data.Article;
import com.brilazo.yunkandian.stub.Data.Publisher;
import com.brilazo.yunkandian.stub.StubServer.Resp;
import com.brilazo.yunkandian.stub.Store.User;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Codes: 0 success, 10001 no or expired session (40002 on the withdraw call), 20001 wrong mobile or
 * password, 30101 wrong or expired SMS code, 30103 mobile number in use, 30104 mobile number not
 * registered, 40000 bad or missing parameter, 40010 balance too low, 40011 amount not allowed,
 * 40012 no Alipay account, 40020 no reading history that day, 40040 no such article.
 */
final class Api {
    static final int OK = 0, NO_SESSION = 10001, NO_SESSION_CASH = 40002, BAD_LOGIN = 20001, BAD_CODE = 30101,
            MOBILE_USED = 30103, MOBILE_UNKNOWN = 30104, BAD_PARAM = 40000, LOW_BALANCE = 40010,
            BAD_AMOUNT = 40011, NO_ALIPAY = 40012, NO_HISTORY = 40020, NO_ARTICLE = 40040;

    private final Data data;
    private final Store store;

    Api(Data data, Store store) {
        this.data = data;
        this.store = store;
    }

    void register(Map<String, StubServer.Route> routes) {
        routes.put("app/article/index2", this::index2);
        routes.put("app/article/index", this::articleIndex);
        routes.put("app/article/detail", this::detail);
        routes.put("app/article/topic", this::topic);
        routes.put("app/article/getseries", this::series);
        routes.put("app/article/articlerank", this::articleRank);
        routes.put("app/article/search", this::search);
        routes.put("app/article/hotword", r -> json(ok(new ArrayList<>(data.hotwords))));
        routes.put("app/article/getreadbydate", this::readByDate);
        routes.put("app/article/getread", this::readList);
        routes.put("app/article/getshare", this::shareList);
        routes.put("app/article/collection", this::collection);
        routes.put("app/article/collect", this::collect);
        routes.put("app/article/read", this::read);
        routes.put("app/share/insert", this::shareInsert);
        routes.put("app/pubarticle/getpubcategory", this::pubCategories);
        routes.put("app/pubarticle/getpubs", this::pubs);
        routes.put("app/pubarticle/searchpubs", this::searchPubs);
        routes.put("app/pubarticle/index", this::pubArticles);
        routes.put("app/rank/weixinappread", r -> userRank(r, true));
        routes.put("app/rank/weixinappshare", r -> userRank(r, false));
        routes.put("app/user/getnotify", this::notices);
        routes.put("app/more/initpage", this::initPage);
        routes.put("app/more/ad", this::ad);
        routes.put("app/profile/version2", this::version);
        routes.put("app/feedback/index", this::feedback);
    }

    // ---- envelopes and helpers

    static Resp json(Object o) { return Resp.json(o); }

    static Map<String, Object> ok(Object data) { return Json.obj("status", true, "code", OK, "msg", "ok", "data", data); }

    static Map<String, Object> done(String msg) { return Json.obj("status", true, "code", OK, "msg", msg); }

    static Map<String, Object> fail(int code, String msg) { return Json.obj("status", false, "code", code, "msg", msg); }

    static Resp failure(int code, String msg) { return json(fail(code, msg)); }

    User user(Req r) { return store.userOfSession(r.cookies.get("PHPSESSID")); }

    static Resp needLogin() { return failure(NO_SESSION, "登录已过期，请重新登录"); }

    static BigDecimal yuan(long fen) { return BigDecimal.valueOf(fen, 2); }

    static String money(long fen) { return yuan(fen).toPlainString(); }

    /** One page of a list: {currentPage, totalPage, totalCount, prefix, <key>: [...]}. */
    <T> Map<String, Object> page(List<T> all, Req r, String key, String prefix, Function<T, Object> f) {
        int size = data.intSetting("page.size");
        int page = Math.max(1, r.intParam("page", 1));
        int total = Math.max(1, (all.size() + size - 1) / size);
        List<Object> items = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            items.add(f.apply(all.get(i)));
        }
        Map<String, Object> m = Json.obj("currentPage", page, "totalPage", total, "totalCount", all.size());
        if (prefix != null) {
            m.put("prefix", prefix);
        }
        m.put(key, items);
        return m;
    }

    /** A list page stamped with the time its content last changed. */
    static Resp listResp(Object body, long lastModified) {
        Resp resp = json(body);
        resp.lastModified = lastModified;
        return resp;
    }

    /** When u's own lists last changed. */
    static long stamp(User u) { return Math.max(u.changed, u.addtime); }

    /** The newest addtime in list, or fallback for an empty list. */
    static long newest(List<Article> list, long fallback) {
        long t = 0;
        for (Article a : list) {
            t = Math.max(t, a.addtime);
        }
        return t == 0 ? fallback : t;
    }

    // ---- article pictures: solid PNGs made by Pages, the same colour for a picture and its thumbnail

    static int pictureHeight(Article a, int n) { return new int[]{360, 420, 480}[(Integer.parseInt(a.id) + n) % 3]; }

    static String picturePath(Article a, int n) { return "img/pic/" + a.id + "-" + n + "_640x" + pictureHeight(a, n) + ".png"; }

    static String thumbPath(Article a, int n, boolean big) {
        return "img/thumb/" + a.id + "-" + n + (big ? "_640x360.png" : "_240x180.png");
    }

    String pageUrl(Req r, Article a) { return r.base + "a/" + a.id + ".html"; }

    /** A NewsItem (NewsInfo.fromJsonWithBase) with absolute picture URLs, for an empty prefix. */
    Map<String, Object> newsItem(Req r, Article a) {
        Publisher p = data.publisherOf(a);
        boolean big = a.flag('B');
        Map<String, Object> m = Json.obj("id", a.id, "title", a.title, "url", pageUrl(r, a),
                "ispromotion", a.flag('p') ? 1 : 0, "parentid", a.parent, "share_amount", a.shares,
                "read_amount", a.reads, "showtype", a.showtype, "allow_comment", a.flag('n') ? 0 : 1,
                "source", p == null ? "" : p.name, "addtime", a.addtime, "comment_num", store.commentCount(a.id),
                "prize", money(data.cents("reward.share")), "isbigpic", big ? 1 : 0);
        if (a.showtype == 2) {
            if (big || a.pictures < 2) {
                m.put("thumb", r.base + thumbPath(a, 1, true));
            } else {
                List<Object> thumbs = Json.list();
                for (int n = 1; n <= Math.min(3, a.pictures); n++) {
                    thumbs.add(r.base + thumbPath(a, n, false));
                }
                m.put("thumb", thumbs);
            }
            m.put("description", a.summary());
        } else {
            m.put("thumb", a.pictures > 0 ? r.base + thumbPath(a, 1, big) : "");
        }
        return m;
    }

    /** A NewsItem whose "thumb" is one URL (NewsInfo.fromSearchJson reads it as a string). */
    Map<String, Object> flatItem(Req r, Article a) {
        Map<String, Object> m = newsItem(r, a);
        if (m.get("thumb") instanceof List) {
            m.put("thumb", ((List<?>) m.get("thumb")).get(0));
        }
        return m;
    }

    Article article(String id) { return id == null ? null : data.byId.get(id.trim()); }

    // ---- news lists and articles

    /**
     * The recommended feed, or a channel's list when "channel" is given (the cache probe sends "N?page=1"); deletelist
     * names the withdrawn articles.
     */
    Resp index2(Req r) {
        int channel = r.intParam("channel", 0);
        boolean all = channel <= 0;
        if (!all && !data.channels.containsKey(String.valueOf(channel))) {
            return listResp(ok(page(new ArrayList<Article>(), r, "result", "", a -> null)), data.loadTime);
        }
        List<Article> list = data.feed(all ? null : channel);
        Map<String, Object> d = page(list, r, "result", "", a -> newsItem(r, a));
        if (all && r.intParam("page", 1) == 1) {
            List<Object> banner = Json.list();
            for (Article a : data.articles) {
                if (a.flag('b')) {
                    banner.add(Json.obj("aid", a.id, "thumb", r.base + thumbPath(a, 1, true), "title", a.title,
                            "showtype", a.showtype, "url", pageUrl(r, a)));
                }
            }
            d.put("topic", banner);
        }
        List<Object> withdrawn = Json.list();
        for (Article a : data.articles) {
            if (a.flag('x')) {
                withdrawn.add(a.id);
            }
        }
        d.put("deletelist", withdrawn);
        return listResp(ok(d), newest(list, data.loadTime));
    }

    /** The deprecated list: order new (default), hot (most comments) or read (most reads). */
    Resp articleIndex(Req r) {
        List<Article> list = data.feed(null);
        String order = r.get("order", "new");
        if ("hot".equals(order)) {
            list.sort(Comparator.comparingInt((Article a) -> -store.commentCount(a.id)));
        } else if ("read".equals(order)) {
            list.sort(Comparator.comparingInt((Article a) -> -a.reads));
        }
        return listResp(ok(page(list, r, "result", "", a -> newsItem(r, a))), newest(list, data.loadTime));
    }

    Resp detail(Req r) {
        Article a = article(r.get("id"));
        if (a == null) {
            return failure(NO_ARTICLE, "文章不存在或已删除");
        }
        recordRead(user(r), a);
        StringBuilder html = new StringBuilder();
        List<Object> imgs = Json.list();
        for (int i = 0; i < Math.max(a.paragraphs.length, a.pictures); i++) {
            if (i < a.paragraphs.length && a.showtype != 2) {
                html.append("<p>").append(Pages.esc(a.paragraphs[i])).append("</p>");
            }
            if (i < a.pictures) {
                String id = "<!--IMG_" + (i + 1) + "-->";
                html.append(id);
                imgs.add(Json.obj("id", id, "src", r.base + picturePath(a, i + 1), "width", 640,
                        "height", pictureHeight(a, i + 1),
                        "alt", i < a.paragraphs.length ? a.paragraphs[i] : a.title));
            }
        }
        String thumb = a.pictures > 0 ? r.base + thumbPath(a, 1, false) : r.base + "img/logo/app_120x120.png";
        Publisher p = data.publisherOf(a);
        return json(ok(Json.obj("id", Long.parseLong(a.id), "title", a.title, "desc", a.summary(),
                "content", html.toString(), "img", imgs, "link", pageUrl(r, a),
                "link_for_friends", pageUrl(r, a) + "?from=friends", "thumb_share", thumb,
                "source", p == null ? "" : p.name, "addtime", a.addtime)));
    }

    Resp topic(Req r) {
        Article t = article(r.get("parentid"));
        if (t == null || !t.isTopic()) {
            return failure(NO_ARTICLE, "专题不存在");
        }
        List<Article> list = data.children(t.id);
        Map<String, Object> d = page(list, r, "result", "", a -> newsItem(r, a));
        d.put("share_link", pageUrl(r, t));
        d.put("parent", Json.obj("subject_pic", r.base + thumbPath(t, 1, true), "description", t.summary(),
                "title", t.title));
        return listResp(ok(d), newest(list, t.addtime));
    }

    Resp series(Req r) {
        List<Article> list = new ArrayList<>();
        for (Article a : data.articles) {
            if (a.isTopic()) {
                list.add(a);
            }
        }
        return listResp(ok(page(list, r, "result", "", a -> newsItem(r, a))), newest(list, data.loadTime));
    }

    /** order "reads" (with "reads") or "comment_num". */
    Resp articleRank(Req r) {
        boolean byReads = !"comment_num".equals(r.get("order"));
        List<Article> list = new ArrayList<>();
        for (Article a : data.articles) {
            if (!a.isTopic()) {
                list.add(a);
            }
        }
        list.sort(byReads ? Comparator.comparingInt((Article a) -> -a.reads)
                : Comparator.comparingInt((Article a) -> -store.commentCount(a.id)));
        return json(ok(page(list, r, "result", "", a -> {
            Map<String, Object> m = newsItem(r, a);
            m.put("reads", a.reads);
            return m;
        })));
    }

    /** Articles whose title, or whose publisher's name, holds the words in "name". */
    Resp search(Req r) {
        String q = r.get("name", "").trim().toLowerCase();
        List<Article> list = new ArrayList<>();
        if (!q.isEmpty()) {
            for (Article a : data.articles) {
                Publisher p = data.publisherOf(a);
                if (a.title.toLowerCase().contains(q) || (p != null && p.name.toLowerCase().contains(q))) {
                    list.add(a);
                }
            }
        }
        return json(ok(page(list, r, "result", "", a -> flatItem(r, a))));
    }

    // ---- reading, sharing, favourites

    /** A read of a, by u (null: someone signed out); a user's repeated reads of a on one day count once. */
    void recordRead(User u, Article a) {
        if (u == null) {
            a.reads++;
            return;
        }
        long now = Store.now();
        String today = Store.day(now);
        Store.Read same = null;
        for (Store.Read rd : u.reads) {
            if (rd.aid.equals(a.id) && Store.day(rd.time).equals(today)) {
                same = rd;
            }
        }
        if (same != null) {
            u.reads.remove(same);
        } else {
            same = new Store.Read();
            same.aid = a.id;
            a.reads++;
        }
        same.time = now;
        u.reads.add(same);
        u.changed = now;
        if (u.rewardedReads.add(a.id)) {
            u.readCount++;
            long fen = data.cents("reward.read");
            u.readIncome += fen;
            store.reward(u, fen, "阅读《" + a.title + "》", downlinePercent());
        }
    }

    long downlinePercent() { return Math.round(Double.parseDouble(data.setting("reward.downline")) * 100); }

    /** BackgroundServer's read upload: aid = Enc("id1,id2,…"). */
    Resp read(Req r) {
        String ids = r.dec("aid");
        if (ids == null) {
            return failure(BAD_PARAM, "参数错误");
        }
        User u = user(r);
        for (String id : ids.split(",")) {
            Article a = article(id);
            if (a != null) {
                recordRead(u, a);
            }
        }
        return json(done("ok"));
    }

    Resp shareInsert(Req r) {
        Article a = article(r.dec("aid"));
        String from = r.dec("from");
        if (a == null) {
            return failure(BAD_PARAM, "参数错误");
        }
        a.shares++;
        User u = user(r);
        if (u != null) {
            Store.Share s = new Store.Share();
            s.aid = a.id;
            s.url = r.dec("url");
            s.from = from == null || from.isEmpty() ? "weixin" : from;
            s.time = Store.now();
            u.shares.add(0, s);
            u.shareCount++;
            u.changed = s.time;
            if (u.rewardedShares.add(a.id)) {
                long fen = data.cents("reward.share");
                u.shareIncome += fen;
                store.reward(u, fen, "分享《" + a.title + "》", downlinePercent());
            }
        }
        return json(done("ok"));
    }

    Resp readByDate(Req r) {
        User u = user(r);
        if (u == null) {
            return needLogin();
        }
        String date = r.get("readdate", "");
        List<Store.Read> list = new ArrayList<>();
        for (Store.Read rd : u.reads) {
            if (Store.day(rd.time).equals(date)) {
                list.add(0, rd);
            }
        }
        if (list.isEmpty()) {
            return failure(NO_HISTORY, "当天没有阅读记录");
        }
        List<Object> items = Json.list();
        for (Store.Read rd : list) {
            Article a = article(rd.aid);
            items.add(Json.obj("id", a.id, "title", a.title, "uptime", rd.time, "showtype", a.showtype));
        }
        return listResp(ok(Json.obj("currentPage", 1, "totalPage", 1, "totalCount", items.size(), "result", items)),
                stamp(u));
    }

    /** What the user read, each article once, latest first. */
    Resp readList(Req r) {
        User u = user(r);
        if (u == null) {
            return needLogin();
        }
        List<Article> list = new ArrayList<>();
        for (int i = u.reads.size() - 1; i >= 0; i--) {
            Article a = article(u.reads.get(i).aid);
            if (!list.contains(a)) {
                list.add(a);
            }
        }
        return listResp(ok(page(list, r, "result", "", a -> flatItem(r, a))), stamp(u));
    }

    Resp shareList(Req r) {
        User u = user(r);
        if (u == null) {
            return needLogin();
        }
        return listResp(ok(page(u.shares, r, "result", "", s -> {
            Map<String, Object> m = flatItem(r, article(s.aid));
            m.put("time", s.time);
            m.put("from", s.from);
            return m;
        })), stamp(u));
    }

    /** Favourites: showtype=pic lists picture news, anything else the other articles. */
    Resp collection(Req r) {
        User u = user(r);
        if (u == null) {
            return needLogin();
        }
        boolean pics = "pic".equals(r.get("showtype"));
        List<Map.Entry<String, Long>> list = new ArrayList<>();
        for (Map.Entry<String, Long> e : u.favourites.entrySet()) {
            if ((article(e.getKey()).showtype == 2) == pics) {
                list.add(0, e);
            }
        }
        // NewsInfo.fromRecommendJson always puts the prefix before "thumb": relative paths here.
        return listResp(ok(page(list, r, "result", r.base, e -> {
            Article a = article(e.getKey());
            boolean multi = a.showtype == 2 && !a.flag('B') && a.pictures > 1;
            Object thumb;
            if (multi) {
                List<Object> thumbs = Json.list();
                for (int n = 1; n <= Math.min(3, a.pictures); n++) {
                    thumbs.add(thumbPath(a, n, false));
                }
                thumb = thumbs;
            } else {
                thumb = a.pictures > 0 ? thumbPath(a, 1, a.showtype == 2) : "";
            }
            return Json.obj("aid", a.id, "id", a.id, "addtime", e.getValue(), "title", a.title,
                    "description", a.summary(), "showtype", a.showtype, "isbigpic", multi ? 0 : 1, "thumb", thumb,
                    "url", pageUrl(r, a), "allow_comment", a.flag('n') ? 0 : 1);
        })), stamp(u));
    }

    /** BackgroundServer's favourites sync: data = {"<id>":1|0}. */
    Resp collect(Req r) {
        User u = user(r);
        if (u == null) {
            return needLogin();
        }
        Map<String, String> flags;
        try {
            flags = Json.readFlat(r.get("data", ""));
        } catch (IllegalArgumentException e) {
            return failure(BAD_PARAM, "参数错误");
        }
        long now = Store.now();
        for (Map.Entry<String, String> e : flags.entrySet()) {
            if (article(e.getKey()) == null) {
                continue;
            }
            if ("1".equals(e.getValue())) {
                u.favourites.putIfAbsent(e.getKey(), now);
            } else {
                u.favourites.remove(e.getKey());
            }
        }
        u.changed = now;
        return json(done("ok"));
    }

    // ---- publishers

    Resp pubCategories(Req r) {
        List<Object> list = Json.list();
        for (Map.Entry<String, String> e : data.categories.entrySet()) {
            list.add(Json.obj("id", e.getKey(), "name", e.getValue()));
        }
        return json(ok(list));
    }

    Map<String, Object> publisher(Publisher p) {
        int count = 0;
        for (Article a : data.articles) {
            if (a.publisher.equals(p.id)) {
                count++;
            }
        }
        String icon = "img/pub/" + p.id + "_120x120.png";
        return Json.obj("id", p.id, "name", p.name, "icon", icon, "thumb", icon, "account", p.account,
                "description", p.description, "num", p.followers, "count", String.valueOf(count), "catid", p.category);
    }

    Resp pubs(Req r) {
        List<Publisher> list = new ArrayList<>();
        for (Publisher p : data.publishers.values()) {
            if (p.category.equals(r.get("catid"))) {
                list.add(p);
            }
        }
        return json(ok(page(list, r, "result", r.base, this::publisher)));
    }

    Resp searchPubs(Req r) {
        String q = r.get("name", "").trim().toLowerCase();
        List<Publisher> list = new ArrayList<>();
        for (Publisher p : data.publishers.values()) {
            if (!q.isEmpty() && (p.name.toLowerCase().contains(q) || p.account.toLowerCase().contains(q))) {
                list.add(p);
            }
        }
        return json(ok(page(list, r, "result", r.base, this::publisher)));
    }

    /** article_type 3: several pictures (thumb array), 2: one big picture, 1: an article. */
    Resp pubArticles(Req r) {
        Publisher p = data.publishers.get(r.get("pubid"));
        if (p == null) {
            return failure(BAD_PARAM, "公众号不存在");
        }
        List<Article> list = new ArrayList<>();
        for (Article a : data.articles) {
            if (a.publisher.equals(p.id)) {
                list.add(a);
            }
        }
        return listResp(ok(page(list, r, "result", r.base, a -> {
            Map<String, Object> m = Json.obj("id", a.id, "title", a.title, "url", pageUrl(r, a),
                    "read_amount", a.reads, "name", p.name, "addtime", a.addtime);
            if (a.showtype == 2 && !a.flag('B') && a.pictures > 1) {
                List<Object> thumbs = Json.list();
                for (int n = 1; n <= Math.min(3, a.pictures); n++) {
                    thumbs.add(r.base + thumbPath(a, n, false));
                }
                m.put("article_type", 3);
                m.put("thumb", thumbs);
            } else if (a.showtype == 2) {
                m.put("article_type", 2);
                m.put("thumb", r.base + thumbPath(a, 1, true));
            } else {
                m.put("article_type", 1);
                m.put("thumb", a.pictures > 0 ? r.base + thumbPath(a, 1, false) : "");
            }
            return m;
        })), newest(list, data.loadTime));
    }

    // ---- ranks of users, notices, launch ad, update, feedback

    String avatarUrl(Req r, User u) { return u.avatar.startsWith("http") ? u.avatar : r.base + u.avatar; }

    /** Users by reading (or sharing) reward: {name, avatar, value (yuan), count}. */
    Resp userRank(Req r, boolean reads) {
        List<User> list = new ArrayList<>();
        for (User u : store.users.values()) {
            if ((reads ? u.readCount : u.shareCount) > 0) {
                list.add(u);
            }
        }
        list.sort(Comparator.comparingLong((User u) -> -(reads ? u.readIncome : u.shareIncome)));
        return json(ok(page(list, r, "rank", null, u -> Json.obj("uid", String.valueOf(u.uid), "name", u.nickname,
                "avatar", avatarUrl(r, u), "value", money(reads ? u.readIncome : u.shareIncome),
                "count", reads ? u.readCount : u.shareCount))));
    }

    Resp notices(Req r) {
        List<String[]> list = data.notices;
        long newest = list.isEmpty() ? data.loadTime : Long.parseLong(list.get(0)[1]);
        return listResp(ok(page(list, r, "msg", null, n -> Json.obj("id", n[0], "title", n[2],
                "addtime", Long.parseLong(n[1])))), newest);
    }

    Resp initPage(Req r) {
        if (data.ad == null) {
            return json(Json.obj("pic", "", "link", "", "title", ""));
        }
        return json(Json.obj("pic", r.base + "img/ad/splash_720x1280.png", "link", pageUrl(r, article(data.ad[1])),
                "title", data.ad[0]));
    }

    Resp ad(Req r) {
        String expire = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + 7 * 86400000L));
        return json(Json.obj("pic", data.ad == null ? "" : r.base + "img/ad/splash_720x1280.png", "expireday", expire));
    }

    /** UpdateVersionService reads this body as GB2312. */
    Resp version(Req r) {
        int version = data.intSetting("update.version");
        String body = Json.write(Json.obj("version", version, "forceupdate", data.setting("update.force"),
                "url", r.base + "download/yunkandian-" + version + ".apk"));
        return Resp.bytes("application/json; charset=GB2312", body.getBytes(Charset.forName("GB2312")));
    }

    /** FeedbackActivity's text arrives as "content"; any other fields are kept with it. */
    Resp feedback(Req r) {
        String content = r.get("content", "").trim();
        if (content.isEmpty()) {
            return failure(BAD_PARAM, "反馈内容不能为空");
        }
        Map<String, String> f = new java.util.LinkedHashMap<>(r.params);
        User u = user(r);
        f.put("uid", u == null ? "0" : String.valueOf(u.uid));
        f.put("time", String.valueOf(Store.now()));
        store.feedback.add(f);
        System.out.println("[stand-in] feedback from uid " + f.get("uid") + ": " + content);
        return json(done("感谢您的反馈"));
    }
}
