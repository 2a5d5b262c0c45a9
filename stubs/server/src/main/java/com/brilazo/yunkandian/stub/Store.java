// Part of the stand-in for the app's backend: what it keeps while it runs (accounts, sessions, SMS codes, comments, money, records).
package com.brilazo.yunkandian.stub;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/** Callers hold the store's lock (StubServer runs every request under it). */
final class Store {
    static final class User {
        long uid;
        String mobile, pwHash, nickname, gender = "U", avatar, from = "mobile", inviteCode, wxNickname;
        long addtime, mobileVerifyTime, parentId;
        Alipay alipay;
        long balance; // fen
        /** from (weixin|qq|weibo) to oauth_id. */
        final Map<String, String> oauth = new HashMap<>();
        /** One entry per article and day, in read order. */
        final List<Read> reads = new ArrayList<>();
        final java.util.Set<String> rewardedReads = new java.util.HashSet<>(), rewardedShares = new java.util.HashSet<>();
        final List<Share> shares = new ArrayList<>();
        /** Article id to the Unix seconds it was added. */
        final LinkedHashMap<String, Long> favourites = new LinkedHashMap<>();
        final TreeSet<String> signDays = new TreeSet<>();
        final List<Income> incomes = new ArrayList<>();
        final List<Cash> cash = new ArrayList<>();
        int readCount, shareCount;
        long readIncome, shareIncome;
        /** Unix seconds of the last change to this user's favourites, shares and reads. */
        long changed;
    }

    static final class Alipay {
        long id, addtime, lasttime;
        String account, payee;
    }

    static final class Read {
        String aid;
        long time;
    }

    static final class Share {
        String aid, url, from;
        long time;
    }

    static final class Income {
        long id, uid, time, amount, fromUid; // amount in fen, negative for withdrawals
        int type; // 1 share/read, 2 sign-in, 3 a friend's reward, 4 withdrawal
        String remark;
    }

    static final class Cash {
        long id, uid, amount, addtime;
        String target, account, status = "pending", remark;
    }

    static final class Comment {
        long id, topicId, uid, cmtid, replyid, targetUid, addtime;
        String gid, title, content;
        int support, opposition;
        boolean seenByTarget;
    }

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> sessions = new HashMap<>();
    /** mobile + "|" + channel to {code, expiry millis}. */
    final Map<String, String[]> sms = new HashMap<>();
    final List<Comment> comments = new ArrayList<>();
    /** comment id to (uid to 1 liked / 2 disliked). */
    final Map<Long, Map<Long, Integer>> votes = new HashMap<>();
    final List<Map<String, String>> feedback = new ArrayList<>();
    /** File name under img/up/ to its bytes. */
    final Map<String, byte[]> uploads = new HashMap<>();
    /** WeChat access_token to {openid, unionid}. */
    final Map<String, String[]> wxTokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextUid = 10001, nextId = 1;

    long nextId() { return nextId++; }

    static long now() { return System.currentTimeMillis() / 1000; }

    static String day(long seconds) { return new SimpleDateFormat("yyyyMMdd").format(new Date(seconds * 1000)); }

    // ---- accounts and sessions

    User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (mobile != null && mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    User userByOauth(String from, String oauthId) {
        for (User u : users.values()) {
            if (oauthId.equals(u.oauth.get(from))) {
                return u;
            }
        }
        return null;
    }

    User userByInviteCode(String code) {
        for (User u : users.values()) {
            if (u.inviteCode.equalsIgnoreCase(code)) {
                return u;
            }
        }
        return null;
    }

    User newUser(String nickname) {
        User u = new User();
        u.uid = nextUid++;
        u.nickname = nickname;
        u.addtime = now();
        u.inviteCode = Long.toString(u.uid * 7919 % 1679616 + 1679616, 36).toUpperCase();
        u.avatar = "img/avatar/u" + u.uid + "_120x120.png";
        users.put(u.uid, u);
        return u;
    }

    static String hash(long uid, String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((uid + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    void setPassword(User u, String password) { u.pwHash = hash(u.uid, password); }

    boolean checkPassword(User u, String password) { return u.pwHash != null && u.pwHash.equals(hash(u.uid, password)); }

    String newSession(User u) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 26; i++) {
            sb.append("abcdefghijklmnopqrstuvwxyz0123456789".charAt(random.nextInt(36)));
        }
        sessions.put(sb.toString(), u.uid);
        return sb.toString();
    }

    User userOfSession(String token) {
        Long uid = token == null ? null : sessions.get(token);
        return uid == null ? null : users.get(uid);
    }

    void endSessions(User u) {
        sessions.values().removeIf(uid -> uid == u.uid);
    }

    // ---- SMS codes

    String issueSms(String mobile, String channel, int minutes) {
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(mobile + "|" + channel, new String[]{code, String.valueOf(System.currentTimeMillis() + minutes * 60000L)});
        System.out.println("[stand-in] SMS code for " + mobile + " (" + channel + "): " + code);
        return code;
    }

    /** The code last issued to mobile for channel and not yet used, or null (what the tester reads off the console). */
    String issuedSms(String mobile, String channel) {
        String[] issued = sms.get(mobile + "|" + channel);
        return issued == null ? null : issued[0];
    }

    /** True (and the code used up) when code is the live one issued to mobile for channel. */
    boolean useSms(String mobile, String channel, String code) {
        String[] issued = sms.get(mobile + "|" + channel);
        if (issued == null || code == null || !issued[0].equals(code.trim())
                || System.currentTimeMillis() > Long.parseLong(issued[1])) {
            return false;
        }
        sms.remove(mobile + "|" + channel);
        return true;
    }

    // ---- money

    void credit(User u, int type, long fen, String remark, long fromUid) {
        Income in = new Income();
        in.id = nextId();
        in.uid = u.uid;
        in.type = type;
        in.amount = fen;
        in.remark = remark;
        in.time = now();
        in.fromUid = fromUid;
        u.incomes.add(0, in);
        u.balance += fen;
    }

    /** A reward for the user's own reading or sharing; the inviter gets his share of it. */
    void reward(User u, long fen, String remark, long downlineRatioPercent) {
        credit(u, 1, fen, remark, 0);
        User parent = users.get(u.parentId);
        long part = fen * downlineRatioPercent / 100;
        if (parent != null && part > 0) {
            credit(parent, 3, part, "好友" + u.nickname + "的阅读分享奖励", u.uid);
        }
    }

    // ---- comments

    Comment comment(long id) {
        for (Comment c : comments) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    /** Replies under the top-level comment id, oldest first. */
    List<Comment> replies(long rootId) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : comments) {
            if (c.cmtid == rootId) {
                out.add(c);
            }
        }
        return out;
    }

    int commentCount(String gid) {
        int n = 0;
        for (Comment c : comments) {
            if (c.gid.equals(gid)) {
                n++;
            }
        }
        return n;
    }

    int unreadReplies(User u) {
        int n = 0;
        for (Comment c : comments) {
            if (c.targetUid == u.uid && c.uid != u.uid && !c.seenByTarget) {
                n++;
            }
        }
        return n;
    }

    /** 1 liked, 2 disliked, 0 none. */
    int vote(long commentId, long uid) {
        Map<Long, Integer> m = votes.get(commentId);
        Integer v = m == null ? null : m.get(uid);
        return v == null ? 0 : v;
    }

    void putVote(long commentId, long uid, int v) {
        votes.computeIfAbsent(commentId, k -> new HashMap<>()).put(uid, v);
    }

    /** The uploaded avatars of u other than the current one are dropped. */
    void dropOldUploads(User u) {
        for (Iterator<String> it = uploads.keySet().iterator(); it.hasNext(); ) {
            String f = it.next();
            if (f.startsWith("a" + u.uid + "_") && !u.avatar.endsWith("/" + f)) {
                it.remove();
            }
        }
    }
}
