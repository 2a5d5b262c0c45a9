// Part of the stand-in for the app's backend: the comment host C (comments, replies, votes, my comments).
package com.brilazo.yunkandian.stub;

import com.brilazo.yunkandian.stub.Data.Article;
import com.brilazo.yunkandian.stub.StubServer.Resp;
import com.brilazo.yunkandian.stub.Store.Comment;
import com.brilazo.yunkandian.stub.Store.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A comment's topic is its article: topicid = the article id. Replies hang under a top-level comment (cmtid). */
final class CommentApi {
    /** Replies shown under a top-level comment in the list; "commentreply" gives the rest. */
    static final int SHOWN_REPLIES = 3;

    private final Data data;
    private final Store store;
    private final Api api;

    CommentApi(Data data, Store store, Api api) {
        this.data = data;
        this.store = store;
        this.api = api;
    }

    void register(Map<String, StubServer.Route> routes) {
        routes.put("api/get/comment", this::list);
        routes.put("api/put/comment", this::put);
        routes.put("api/get/getcommentnum", this::count);
        routes.put("api/get/mycomment", r -> mine(r, false));
        routes.put("api/get/myrestore", r -> mine(r, true));
        routes.put("api/get/commentdetail", this::detail);
        routes.put("api/get/getunreadcommentnum", this::unread);
        routes.put("api/put/commentdeclare", this::declare);
    }

    /** The session user, or the one named by "uid" = Enc(uid) with the "imei" key. */
    User user(Req r) {
        User u = api.user(r);
        if (u == null && r.get("uid") != null && r.get("imei") != null) {
            String uid = r.dec("uid");
            if (uid != null && uid.matches("\\d+")) {
                u = store.users.get(Long.parseLong(uid));
            }
        }
        return u;
    }

    Map<String, Object> comment(Req r, Comment c) {
        User u = store.users.get(c.uid);
        return Json.obj("id", String.valueOf(c.id), "uid", String.valueOf(c.uid), "gid", c.gid, "tid", c.topicId,
                "cmtid", c.cmtid, "replyid", c.replyid, "support", c.support, "opposition", c.opposition,
                "content", c.content, "nickname", u.nickname, "icon", api.avatarUrl(r, u), "addtime", c.addtime,
                "reply", c.cmtid == 0 ? store.replies(c.id).size() : 0, "case", "defaults", "topic", c.title);
    }

    /** The name of the one a comment answers (the reply it names, else its top-level comment), or null. */
    String replyName(Comment c) {
        Comment to = c.replyid != 0 ? store.comment(c.replyid) : c.cmtid != 0 ? store.comment(c.cmtid) : null;
        return to == null ? null : store.users.get(to.uid).nickname;
    }

    static Map<String, Object> pageInfo(int total, int size, int page) {
        return Json.obj("page_total", Math.max(1, (total + size - 1) / size), "page_current", page);
    }

    /** type onlynew: a page of top-level comments with their first replies; type commentreply: the other replies of "commentid". */
    Resp list(Req r) {
        User me = user(r);
        Map<String, Object> records = new java.util.LinkedHashMap<>();
        if ("commentreply".equals(r.get("type"))) {
            Comment root = store.comment(r.intParam("commentid", 0));
            if (root == null) {
                return Api.failure(Api.BAD_PARAM, "评论不存在");
            }
            List<Comment> rest = store.replies(root.id);
            List<Object> out = Json.list();
            for (Comment c : rest.subList(Math.min(SHOWN_REPLIES, rest.size()), rest.size())) {
                out.add(comment(r, c));
                addRecord(records, c, me);
            }
            return Api.json(Api.ok(Json.obj("records", records, "replys", out)));
        }
        Article a = api.article(r.get("gid"));
        if (a == null) {
            return Api.failure(Api.BAD_PARAM, "文章不存在");
        }
        List<Comment> tops = new ArrayList<>();
        for (Comment c : store.comments) {
            if (c.gid.equals(a.id) && c.cmtid == 0) {
                tops.add(0, c);
            }
        }
        int size = data.intSetting("page.size");
        int page = Math.max(1, r.intParam("page", 1));
        List<Object> out = Json.list();
        for (int i = (page - 1) * size; i < Math.min(tops.size(), page * size); i++) {
            Comment c = tops.get(i);
            List<Comment> replies = store.replies(c.id);
            Map<String, Object> cm = comment(r, c);
            cm.put("page", Json.obj("row_total", replies.size(), "page_total", Math.max(1, (replies.size() + SHOWN_REPLIES - 1) / SHOWN_REPLIES),
                    "page_current", 1));
            addRecord(records, c, me);
            List<Object> shown = Json.list();
            for (Comment rc : replies.subList(0, Math.min(SHOWN_REPLIES, replies.size()))) {
                shown.add(comment(r, rc));
                addRecord(records, rc, me);
            }
            out.add(Json.obj("comment", cm, "reply", shown));
        }
        return Api.json(Api.ok(Json.obj("records", records, "topicid", Long.parseLong(a.id),
                "page", pageInfo(tops.size(), size, page), "comments", out)));
    }

    void addRecord(Map<String, Object> records, Comment c, User me) {
        int v = me == null ? 0 : store.vote(c.id, me.uid);
        if (v != 0) {
            records.put(String.valueOf(c.id), v);
        }
    }

    /** title and content come URL-encoded inside the form; cmtid 0 = a new top-level comment. */
    Resp put(Req r) {
        User u = user(r);
        if (u == null) {
            return Api.needLogin();
        }
        Article a = api.article(r.get("gid"));
        if (a == null) {
            return Api.failure(Api.BAD_PARAM, "文章不存在");
        }
        if (a.flag('n')) {
            return Api.failure(Api.BAD_PARAM, "该文章不允许评论");
        }
        String content = Req.decode(r.get("content", "")).trim();
        if (content.isEmpty()) {
            return Api.failure(Api.BAD_PARAM, "评论内容不能为空");
        }
        Comment c = new Comment();
        long cmtid = r.intParam("cmtid", 0), replyid = r.intParam("replyid", 0);
        if (cmtid != 0) {
            Comment root = store.comment(cmtid);
            if (root == null || !root.gid.equals(a.id)) {
                return Api.failure(Api.BAD_PARAM, "回复的评论不存在");
            }
            if (root.cmtid != 0) { // answering a reply: it hangs under the same top-level comment
                replyid = replyid == 0 ? root.id : replyid;
                root = store.comment(root.cmtid);
            }
            Comment to = replyid != 0 ? store.comment(replyid) : root;
            if (to == null || to.cmtid != (replyid != 0 ? root.id : 0)) {
                return Api.failure(Api.BAD_PARAM, "回复的评论不存在");
            }
            c.cmtid = root.id;
            c.replyid = replyid;
            c.targetUid = to.uid;
        }
        c.id = store.nextId();
        c.topicId = Long.parseLong(a.id);
        c.gid = a.id;
        c.uid = u.uid;
        c.title = a.title;
        c.content = content;
        c.addtime = Store.now();
        store.comments.add(c);
        return Api.json(Api.ok(comment(r, c)));
    }

    Resp count(Req r) {
        Article a = api.article(r.get("id"));
        if (a == null) {
            return Api.failure(Api.NO_ARTICLE, "文章不存在");
        }
        return Api.json(Json.obj("comment_num", store.commentCount(a.id), "topicid", Long.parseLong(a.id),
                "allow_comment", a.flag('n') ? 0 : 1));
    }

    /**
     * restore false: what the user wrote, each with its replies ("secondgradecomment"); restore true: the
     * replies others wrote to the user, each with the user's comment it answers, and they count as read.
     */
    Resp mine(Req r, boolean restore) {
        User u = api.user(r);
        if (u == null) {
            return Api.needLogin();
        }
        List<Comment> list = new ArrayList<>();
        for (Comment c : store.comments) {
            if (restore ? c.targetUid == u.uid && c.uid != u.uid : c.uid == u.uid) {
                list.add(0, c);
            }
        }
        int size = data.intSetting("page.size");
        int page = Math.max(1, r.intParam("page", 1));
        List<Object> out = Json.list();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            Comment c = list.get(i);
            Map<String, Object> m = comment(r, c);
            m.put("showtype", c.cmtid == 0 ? 1 : 2);
            String to = replyName(c);
            if (to != null) {
                m.put("replyname", to);
            }
            List<Comment> second = new ArrayList<>();
            if (restore) {
                Comment mineC = store.comment(c.replyid != 0 ? c.replyid : c.cmtid);
                second.add(mineC);
                c.seenByTarget = true;
            } else if (c.cmtid == 0) {
                second.addAll(store.replies(c.id));
            }
            List<Object> shown = Json.list();
            for (Comment s : second.subList(0, Math.min(SHOWN_REPLIES, second.size()))) {
                Map<String, Object> sm = comment(r, s);
                String sto = replyName(s);
                if (sto != null) {
                    sm.put("replyname", sto);
                }
                shown.add(sm);
            }
            m.put("secondcount", second.size());
            m.put("secondgradecomment", Json.obj("data", shown, "count", second.size()));
            out.add(m);
        }
        return Api.json(Api.ok(Json.obj("page", pageInfo(list.size(), size, page), "comment", out)));
    }

    /** Every reply under the top-level comment of "id". */
    Resp detail(Req r) {
        Comment c = store.comment(r.intParam("id", 0));
        if (c == null) {
            return Api.failure(Api.BAD_PARAM, "评论不存在");
        }
        long root = c.cmtid == 0 ? c.id : c.cmtid;
        List<Object> out = Json.list();
        for (Comment rc : store.replies(root)) {
            User u = store.users.get(rc.uid);
            Map<String, Object> m = Json.obj("id", String.valueOf(rc.id), "gid", rc.gid, "content", rc.content,
                    "icon", api.avatarUrl(r, u), "uid", String.valueOf(rc.uid), "nickname", u.nickname, "showtype", 2,
                    "addtime", rc.addtime);
            String to = replyName(rc);
            if (to != null) {
                m.put("replyname", to);
            }
            out.add(m);
        }
        return Api.json(Api.ok(out));
    }

    Resp unread(Req r) {
        User u = api.user(r);
        return u == null ? Api.needLogin() : Api.json(Api.ok(store.unreadReplies(u)));
    }

    /** A vote: type support | opposition, once per user and comment. */
    Resp declare(Req r) {
        User u = user(r);
        if (u == null) {
            return Api.needLogin();
        }
        Comment c = store.comment(r.intParam("commentid", 0));
        String type = r.get("type", "");
        if (c == null || !(type.equals("support") || type.equals("opposition"))) {
            return Api.failure(Api.BAD_PARAM, "参数错误");
        }
        if (store.vote(c.id, u.uid) != 0) {
            return Api.failure(Api.BAD_PARAM, "您已经表过态了");
        }
        if (type.equals("support")) {
            c.support++;
            store.putVote(c.id, u.uid, 1);
        } else {
            c.opposition++;
            store.putVote(c.id, u.uid, 2);
        }
        Map<String, Object> m = Api.ok(Json.obj("support", c.support, "opposition", c.opposition));
        m.put("msg", type.equals("support") ? "点赞成功" : "已反对");
        return Api.json(m);
    }
}
