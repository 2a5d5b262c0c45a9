// Part of the stand-in for the app's backend: the pages the app's WebView opens, the pictures it loads and the update APK.
package com.brilazo.yunkandian.stub;

import com.brilazo.yunkandian.stub.Data.Article;
import com.brilazo.yunkandian.stub.StubServer.Resp;
import com.brilazo.yunkandian.stub.Store.User;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** Pages that show the user's state call the app's JS bridge "wst" (WebViewJsBridge) from links. */
final class Pages {
    private static final Pattern IMAGE = Pattern.compile("img/([a-z]+)/([A-Za-z0-9-]+)_(\\d{1,4})x(\\d{1,4})\\.png");
    private static final int[] PALETTE = {0xE8453C, 0xF39C12, 0x27AE60, 0x2980B9, 0x8E44AD, 0x16A085,
            0xD35400, 0x2C3E50, 0xC0392B, 0x1ABC9C, 0x7F8C8D, 0xF1C40F};

    private final Data data;
    private final Store store;
    private final Api api;

    Pages(Data data, Store store, Api api) {
        this.data = data;
        this.store = store;
        this.api = api;
    }

    void register(Map<String, StubServer.Route> routes, Map<String, StubServer.Route> prefixes) {
        routes.put("app/sign/index2", this::sign);
        routes.put("app/task/index", this::tasks);
        routes.put("app/user/invite", this::invite);
        routes.put("app/user/checkinvite", this::checkInvite);
        routes.put("app/more/qa", this::faq);
        routes.put("m/download.html", r -> download(r, null));
        prefixes.put("app/more/systemnotifydetail/id/", this::notice);
        prefixes.put("a/", this::article);
        prefixes.put("download/m/u/", r -> download(r, r.path.substring("download/m/u/".length())));
        prefixes.put("download/", this::apk);
        prefixes.put("img/", this::image);
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("'", "&#39;");
    }

    static Resp page(String title, String body) {
        return Resp.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title) + "</title>"
                + "<style>body{font-family:sans-serif;margin:0;padding:16px;color:#333;line-height:1.6}"
                + "h1{font-size:20px}img{max-width:100%;display:block;margin:8px auto}"
                + "a.btn{display:block;margin:12px 0;padding:10px;background:#e8453c;color:#fff;text-align:center;"
                + "border-radius:4px;text-decoration:none}.muted{color:#999;font-size:13px}li{margin:6px 0}</style>"
                + "</head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>");
    }

    static String button(String href, String text) { return "<a class=\"btn\" href=\"" + esc(href) + "\">" + esc(text) + "</a>"; }

    static String time(long seconds) { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000)); }

    static Resp loginFirst(String title) {
        return page(title, "<p>请先登录后再查看。</p>" + button("javascript:wst.reLogin()", "去登录"));
    }

    // ---- check-in, tasks, invite

    /** Check-in: "act=sign" signs the user in for today once and pays reward.sign. */
    Resp sign(Req r) {
        User u = api.user(r);
        if (u == null) {
            return loginFirst("每日签到");
        }
        String today = Store.day(Store.now());
        String note = "";
        if ("sign".equals(r.get("act"))) {
            if (u.signDays.add(today)) {
                store.credit(u, 2, data.cents("reward.sign"), "每日签到", 0);
                note = "<p><b>签到成功，获得" + Api.money(data.cents("reward.sign")) + "元！</b></p>";
            } else {
                note = "<p><b>今天已经签到过了。</b></p>";
            }
        }
        int streak = 0;
        long day = Store.now();
        if (!u.signDays.contains(today)) {
            day -= 86400;
        }
        while (u.signDays.contains(Store.day(day))) {
            streak++;
            day -= 86400;
        }
        String body = note + "<p>已连续签到 <b>" + streak + "</b> 天，当前余额 <b>" + Api.money(u.balance) + "</b> 元。</p>"
                + (u.signDays.contains(today) ? "<p class=\"muted\">今日已签到，明天再来吧。</p>"
                : button(r.base + "app/sign/index2?act=sign", "签到领" + Api.money(data.cents("reward.sign")) + "元"));
        return page("每日签到", body);
    }

    Resp tasks(Req r) {
        User u = api.user(r);
        if (u == null) {
            return loginFirst("任务中心");
        }
        String today = Store.day(Store.now());
        int reads = 0, shares = 0;
        for (Store.Read rd : u.reads) {
            if (Store.day(rd.time).equals(today)) {
                reads++;
            }
        }
        for (Store.Share s : u.shares) {
            if (Store.day(s.time).equals(today)) {
                shares++;
            }
        }
        String body = "<ul>"
                + "<li>阅读5篇文章（" + Math.min(reads, 5) + "/5），每篇新文章奖励" + Api.money(data.cents("reward.read")) + "元</li>"
                + "<li>分享1篇文章（" + Math.min(shares, 1) + "/1），每篇新文章奖励" + Api.money(data.cents("reward.share")) + "元</li>"
                + "<li>每日签到（" + (u.signDays.contains(today) ? "已完成" : "未完成") + "）</li>"
                + "<li>邀请好友：好友阅读分享奖励的" + api.downlinePercent() + "%归你</li></ul>"
                + (u.signDays.contains(today) ? "" : button(r.base + "app/sign/index2", "去签到"))
                + button("javascript:wst.shareWeChat(0)", "邀请微信好友");
        return page("任务中心", body);
    }

    Resp invite(Req r) {
        User u = api.user(r);
        if (u == null) {
            return loginFirst("邀请好友");
        }
        int friends = 0;
        for (User f : store.users.values()) {
            if (f.parentId == u.uid) {
                friends++;
            }
        }
        long earned = 0;
        for (Store.Income in : u.incomes) {
            if (in.type == 3) {
                earned += in.amount;
            }
        }
        String body = "<p>我的邀请码：<b>" + esc(u.inviteCode) + "</b></p>"
                + "<p>已邀请 <b>" + friends + "</b> 位好友，获得奖励 <b>" + Api.money(earned) + "</b> 元。</p>"
                + button("javascript:wst.shareWeChat(0)", "分享给微信好友")
                + button("javascript:wst.shareWeChat(1)", "分享到朋友圈")
                + button("javascript:wst.shareQQ()", "分享给QQ好友")
                + button("javascript:wst.shareMsg()", "短信邀请")
                + button("javascript:wst.copy()", "复制邀请链接")
                + (u.parentId == 0 ? button(r.base + "app/user/checkinvite", "填写邀请码") : "");
        return page("邀请好友", body);
    }

    /** "code" = the inviter's invite code; set once, not one's own. */
    Resp checkInvite(Req r) {
        User u = api.user(r);
        if (u == null) {
            return loginFirst("填写邀请码");
        }
        String code = r.get("code", "").trim();
        String note = "";
        if (u.parentId != 0) {
            User p = store.users.get(u.parentId);
            return page("填写邀请码", "<p>你的邀请人是 <b>" + esc(p.nickname) + "</b>。</p>");
        }
        if (!code.isEmpty()) {
            User inviter = store.userByInviteCode(code);
            if (inviter == null) {
                note = "<p><b>邀请码不存在，请检查后重新输入。</b></p>";
            } else if (inviter == u || inviter.parentId == u.uid) {
                note = "<p><b>不能填写自己或自己邀请的好友的邀请码。</b></p>";
            } else {
                u.parentId = inviter.uid;
                return page("填写邀请码", "<p><b>填写成功！</b>你的邀请人是 " + esc(inviter.nickname) + "。</p>");
            }
        }
        return page("填写邀请码", note + "<form method=\"get\" action=\"" + esc(r.base + "app/user/checkinvite") + "\">"
                + "<input name=\"code\" placeholder=\"请输入邀请码\" value=\"" + esc(code) + "\">"
                + "<button type=\"submit\">提交</button></form>");
    }

    // ---- plain content pages

    Resp faq(Req r) {
        StringBuilder sb = new StringBuilder();
        for (String[] qa : data.faq) {
            sb.append("<h3>").append(esc(qa[0])).append("</h3><p>").append(esc(qa[1])).append("</p>");
        }
        return page("常见问题", sb.toString());
    }

    Resp notice(Req r) {
        String id = r.path.substring("app/more/systemnotifydetail/id/".length());
        for (String[] n : data.notices) {
            if (n[0].equals(id)) {
                StringBuilder sb = new StringBuilder("<p class=\"muted\">" + time(Long.parseLong(n[1])) + "</p>");
                for (String p : n[3].split("\\|")) {
                    sb.append("<p>").append(esc(p.trim())).append("</p>");
                }
                return page(n[2], sb.toString());
            }
        }
        return Resp.notFound();
    }

    /** An article as a web page: the share links, web-link items and the launch ad point here. */
    Resp article(Req r) {
        Matcher m = Pattern.compile("a/(\\d+)\\.html").matcher(r.path);
        Article a = m.matches() ? data.byId.get(m.group(1)) : null;
        if (a == null) {
            return Resp.notFound();
        }
        Data.Publisher p = data.publisherOf(a);
        StringBuilder sb = new StringBuilder("<p class=\"muted\">" + esc(p == null ? "" : p.name) + " "
                + time(a.addtime) + "</p>");
        for (int i = 0; i < Math.max(a.paragraphs.length, a.pictures); i++) {
            if (i < a.paragraphs.length) {
                sb.append("<p>").append(esc(a.paragraphs[i])).append("</p>");
            }
            if (i < a.pictures) {
                sb.append("<img src=\"").append(esc(r.base + Api.picturePath(a, i + 1))).append("\" alt=\"\">");
            }
        }
        if (a.isTopic()) {
            sb.append("<ul>");
            for (Article c : data.children(a.id)) {
                sb.append("<li><a href=\"").append(esc(api.pageUrl(r, c))).append("\">").append(esc(c.title)).append("</a></li>");
            }
            sb.append("</ul>");
        }
        sb.append(button(r.base + "m/download.html", "下载云看点，阅读赚零花钱"));
        return page(a.title, sb.toString());
    }

    /** The download page; with a uid it names the inviting user and his invite code. */
    Resp download(Req r, String uid) {
        String intro = "";
        if (uid != null && uid.matches("\\d+")) {
            User u = store.users.get(Long.parseLong(uid));
            if (u != null) {
                intro = "<p>你的好友 <b>" + esc(u.nickname) + "</b> 邀请你使用云看点，注册后填写邀请码 <b>"
                        + esc(u.inviteCode) + "</b>。</p>";
            }
        }
        int version = data.intSetting("update.version");
        return page("云看点", intro + "<p>网络热点精彩纷呈，阅读分享都能赚零花钱。</p>"
                + button(r.base + "download/yunkandian-" + version + ".apk", "下载安卓版"));
    }

    /**
     * The update "APK": a small file served with its length. It is not a real package, so the app's
     * signature check rejects it, as it must for anything not signed with the app's key.
     */
    Resp apk(Req r) {
        Matcher m = Pattern.compile("download/yunkandian-(\\d+)\\.apk").matcher(r.path);
        if (!m.matches()) {
            return Resp.notFound();
        }
        byte[] head = ("Stand-in update file for com.brilazo.yunkandian version " + m.group(1) + "\n")
                .getBytes(StandardCharsets.UTF_8);
        byte[] body = new byte[48 * 1024];
        new Random(Long.parseLong(m.group(1))).nextBytes(body);
        System.arraycopy(head, 0, body, 0, head.length);
        return Resp.bytes("application/vnd.android.package-archive", body);
    }

    // ---- pictures

    /** img/up/<file>: an uploaded avatar; img/<kind>/<key>_<w>x<h>.png: a solid PNG, its colour picked by key. */
    Resp image(Req r) {
        if (r.path.startsWith("img/up/")) {
            byte[] bytes = store.uploads.get(r.path.substring("img/up/".length()));
            return bytes == null ? Resp.notFound() : Resp.bytes("image/jpeg", bytes);
        }
        Matcher m = IMAGE.matcher(r.path);
        if (!m.matches()) {
            return Resp.notFound();
        }
        int w = Math.max(1, Math.min(2000, Integer.parseInt(m.group(3))));
        int h = Math.max(1, Math.min(2000, Integer.parseInt(m.group(4))));
        int rgb = PALETTE[Math.floorMod(m.group(2).hashCode(), PALETTE.length)];
        return Resp.bytes("image/png", png(w, h, rgb));
    }

    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + w * 3];
                for (int x = 0; x < w; x++) {
                    row[1 + x * 3] = (byte) (rgb >> 16);
                    row[2 + x * 3] = (byte) (rgb >> 8);
                    row[3 + x * 3] = (byte) rgb;
                }
                for (int y = 0; y < h; y++) {
                    z.write(row);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(body.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.write(t);
        d.write(body);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        d.writeInt((int) crc.getValue());
    }
}
