// Part of the stand-in for the app's backend: accounts, sessions, money, and WeChat's sign-in calls (news host B).
package com.brilazo.yunkandian.stub;

import com.brilazo.yunkandian.stub.StubServer.Resp;
import com.brilazo.yunkandian.stub.Store.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static com.brilazo.yunkandian.stub.Api.*;

/** The codes it answers are listed on {@link Api}. */
final class AccountApi {
    private final Data data;
    private final Store store;
    private final Api api;

    AccountApi(Data data, Store store, Api api) {
        this.data = data;
        this.store = store;
        this.api = api;
    }

    /**
     * Puts each path this class answers into the shared routing table; putting a path that is
     * already there replaces its handler, so every key has exactly one handler. The keys carry no
     * leading slash.
     */
    void register(Map<String, StubServer.Route> routes) {
        routes.put("app/sender/sms", this::sms);
        routes.put("app/reg/flow", this::regFlow);
        routes.put("app/login/i", this::login);
        routes.put("app/logout/i", this::logout);
        routes.put("app/oauth/bind", this::oauthBind);
        routes.put("app/oauth/secondbind", this::oauthSecondBind);
        routes.put("app/mobile/change", this::mobileChange);
        routes.put("app/passwd/amend", this::passwdAmend);
        routes.put("app/profile/nickname", this::nickname);
        routes.put("app/profile/upload", this::avatarUpload);
        routes.put("app/bind/alipay", this::bindAlipay);

        // Every money handler below first looks up the signed-in user and answers needLogin when
        // there is none, except doCash, which uses its own failure code.
        routes.put("app/user/getfinanceamount", this::financeAmount);
        routes.put("app/user/incomedetail", this::incomeDetail);
        routes.put("app/user/cashrecord", this::cashRecord);
        routes.put("app/user/referralincome", this::referralIncome);
        routes.put("app/cash/getaccount", this::cashAccount);
        routes.put("app/cash/docash", this::doCash);

        // WeChat's own paths have no app/ prefix and need no session; they work only from the code
        // and token the caller sends.
        routes.put("sns/oauth2/access_token", this::wxToken);
        routes.put("sns/userinfo", this::wxUserInfo);
    }

    // ---- accounts

    static boolean isMobile(String s) { return s != null && s.matches("1\\d{10}"); }

    /**
     * The username is the mobile when one is set and the nickname otherwise. mobileverify is 1
     * only when a mobile exists. Each bind flag is true when the oauth map holds that provider's
     * key. The Alipay fields are empty strings while no account is bound.
     */
    Map<String, Object> userData(Req r, User u) {
        return Json.obj("uid", String.valueOf(u.uid), "username", u.mobile != null ? u.mobile : u.nickname,
                "nickname", u.nickname, "gender", u.gender, "disabled", 0, "mobile", u.mobile == null ? "" : u.mobile,
                "mobileverify", u.mobile == null ? 0 : 1, "mobileverifytime", u.mobileVerifyTime, "email", "",
                "addtime", u.addtime, "avatar", api.avatarUrl(r, u), "signnature", "",
                "bindqq", u.oauth.containsKey("qq"), "bindweibo", u.oauth.containsKey("weibo"),
                "bindweixin", u.oauth.containsKey("weixin"), "bindalipay", u.alipay != null, "from", u.from,
                "parent_id", u.parentId, "code", u.inviteCode, "alipay", u.alipay == null ? "" : u.alipay.account,
                "alipaypayee", u.alipay == null ? "" : u.alipay.payee,
                "wxnickname", u.wxNickname == null ? "" : u.wxNickname);
    }

    /** A UserEnvelope, with a new session cookie when signIn. */
    Resp userResp(Req r, User u, String msg, boolean signIn) {
        Map<String, Object> m = ok(userData(r, u));
        // This is put after ok(...), so the given text replaces any msg already in the map.
        m.put("msg", msg);
        Resp resp = json(m);
        if (signIn) {
            // Only sign-in answers set a cookie. logout later reads the PHPSESSID cookie and
            // removes that token from store.sessions.
            resp.setCookie = "PHPSESSID=" + store.newSession(u) + "; path=/";
        }
        return resp;
    }

    /** channel reg | bind | resetpasswd | docash. */
    Resp sms(Req r) {
        String mobile = r.dec("mobile"), channel = r.dec("channel");
        if (!isMobile(mobile)) {
            return failure(BAD_PARAM, "手机号码格式不正确");
        }
        // The owner is looked up before the channel check because reg, bind and resetpasswd each
        // decide by whether some account already holds the number.
        User owner = store.userByMobile(mobile);
        // A missing channel has to be refused here, because a switch on a null String throws
        // NullPointerException.
        if (channel == null) {
            return failure(BAD_PARAM, "参数错误");
        }
        switch (channel) {
            case "reg":
                if (owner != null) {
                    return failure(MOBILE_USED, "该手机号已注册，请直接登录");
                }
                break;
            case "bind":
                User me = api.user(r);
                // The number may already belong to the caller. A number owned by another account
                // fails even without a session. A free number needs no session at this step, since
                // regFlow checks the session before binding.
                if (owner != null && (me == null || owner.uid != me.uid)) {
                    return failure(MOBILE_USED, "该手机号已被其他账号绑定");
                }
                break;
            case "resetpasswd":
                if (owner == null) {
                    return failure(MOBILE_UNKNOWN, "该手机号未注册");
                }
                break;
            case "docash":
                // A withdrawal code goes only to the signed-in user's own bound mobile.
                User cu = api.user(r);
                if (cu == null) {
                    return needLogin();
                }
                if (!mobile.equals(cu.mobile)) {
                    return failure(BAD_PARAM, "请使用绑定的手机号接收验证码");
                }
                break;
            default:
                return failure(BAD_PARAM, "参数错误");
        }
        // The code is stored for the pair (mobile, channel) and lasts sms.minutes. useSms must
        // later be called with the same channel: reg and bind in regFlow, bind in mobileChange,
        // resetpasswd in passwdAmend, and docash in doCash.
        store.issueSms(mobile, channel, data.intSetting("sms.minutes"));
        return json(done("验证码已发送"));
    }

    /** channel reg creates the account; channel bind puts a verified mobile and password on the signed-in one. */
    Resp regFlow(Req r) {
        String mobile = r.dec("mobile"), code = r.dec("code"), password = r.dec("password"), channel = r.dec("channel");
        if (!isMobile(mobile) || password == null || channel == null) {
            return failure(BAD_PARAM, "参数错误");
        }
        // The password must have at least 6 characters, so "12345" is refused.
        if (password.length() < 6) {
            return failure(BAD_PARAM, "密码至少6位");
        }
        User owner = store.userByMobile(mobile);
        if ("bind".equals(channel)) {
            User u = api.user(r);
            if (u == null) {
                return needLogin();
            }
            // A number already on this same account may be bound again. The SMS code is checked
            // only after this ownership check.
            if (owner != null && owner != u) {
                return failure(MOBILE_USED, "该手机号已被其他账号绑定");
            }
            if (!store.useSms(mobile, "bind", code)) {
                return failure(BAD_CODE, "验证码错误或已过期");
            }
            setMobile(u, mobile);
            store.setPassword(u, password);
            // No new cookie is set, so the caller keeps its current session.
            return userResp(r, u, "绑定成功", false);
        }
        if (owner != null) {
            return failure(MOBILE_USED, "该手机号已注册，请直接登录");
        }
        if (!store.useSms(mobile, "reg", code)) {
            return failure(BAD_CODE, "验证码错误或已过期");
        }
        // The default nickname takes the last four digits of the 11-digit number: 13812345678
        // gives "用户5678".
        User u = store.newUser("用户" + mobile.substring(7));
        setMobile(u, mobile);
        store.setPassword(u, password);
        // Registering also signs the user in, with a fresh session cookie.
        return userResp(r, u, "注册成功", true);
    }

    static void setMobile(User u, String mobile) {
        u.mobile = mobile;
        // Store.now() is in seconds; cashRecord multiplies stored times by 1000 before formatting
        // them.
        u.mobileVerifyTime = Store.now();
    }

    Resp login(Req r) {
        // The username is looked up as a mobile number, so an account that has only an OAuth
        // binding and no mobile cannot sign in here.
        String mobile = r.dec("username"), password = r.dec("password");
        if (mobile == null || password == null) {
            return failure(BAD_PARAM, "参数错误");
        }
        User u = store.userByMobile(mobile);
        // An unknown number and a wrong password give the same failure.
        if (u == null || !store.checkPassword(u, password)) {
            return failure(BAD_LOGIN, "手机号或密码错误");
        }
        return userResp(r, u, "登录成功", true);
    }

    Resp logout(Req r) {
        String token = r.cookies.get("PHPSESSID");
        if (token != null) {
            store.sessions.remove(token);
        }
        Resp resp = json(done("已退出"));
        // Max-Age=0 tells the client to drop the cookie, even when no session token was sent.
        resp.setCookie = "PHPSESSID=deleted; path=/; Max-Age=0";
        return resp;
    }

    /** Sign-in through WeChat, QQ or Weibo: the account bound to (from, oauth_id), made on first use. */
    Resp oauthBind(Req r) {
        String from = r.dec("from"), oauthId = r.dec("oauth_id"), name = r.dec("username");
        // Arrays.asList(...).contains(null) is false, so a missing from is refused along with any
        // unknown provider.
        if (oauthId == null || oauthId.isEmpty() || !Arrays.asList("weixin", "qq", "weibo").contains(from)) {
            return failure(BAD_PARAM, "参数错误");
        }
        User u = store.userByOauth(from, oauthId);
        if (u == null) {
            // Without a username the name uses the last four characters of the id. Math.max keeps
            // substring in range for shorter ids: "ab" gives "用户ab".
            u = store.newUser(name == null || name.isEmpty() ? "用户" + oauthId.substring(Math.max(0, oauthId.length() - 4)) : name);
            u.from = from;
            u.oauth.put(from, oauthId);
            // avatarhd wins over avatar. The avatar is taken only when the account is created, so
            // later sign-ins leave it unchanged.
            String avatar = firstNonEmpty(r.dec("avatarhd"), r.dec("avatar"));
            if (avatar != null) {
                u.avatar = avatar;
            }
        }
        // The WeChat nickname is refreshed on every weixin sign-in that sends a username, whether
        // or not the account is new.
        if ("weixin".equals(from) && name != null) {
            u.wxNickname = name;
        }
        return userResp(r, u, "登录成功", true);
    }

    /**
     * Returns the first value that is neither null nor empty, or null when there is none; the
     * caller then keeps the existing avatar.
     */
    static String firstNonEmpty(String... values) {
        for (String v : values) {
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return null;
    }

    Resp oauthSecondBind(Req r) {
        User u = api.user(r);
        if (u == null) {
            return needLogin();
        }
        String from = r.dec("from"), oauthId = r.dec("oauth_id");
        if (oauthId == null || oauthId.isEmpty() || !Arrays.asList("weixin", "qq", "weibo").contains(from)) {
            return failure(BAD_PARAM, "参数错误");
        }
        User owner = store.userByOauth(from, oauthId);
        // An id held by another account is refused, while binding the same id again to the same
        // user is allowed. put replaces any earlier id for that provider on this user.
        if (owner != null && owner != u) {
            return failure(BAD_PARAM, "该账号已绑定其他用户");
        }
        u.oauth.put(from, oauthId);
        if ("weixin".equals(from)) {
            // When no username is sent, this sets wxNickname to null, which userData reports as
            // "".
            u.wxNickname = r.dec("username");
        }
        // Unlike oauthBind, this answers with no user object and no cookie.
        return json(done("绑定成功"));
    }

    /** A new verified mobile (SMS channel bind) for the signed-in user; "password" too when sent. */
    Resp mobileChange(Req r) {
        User u = api.user(r);
        if (u == null) {
            return needLogin();
        }
        String mobile = r.dec("mobile"), code = r.dec("code"), password = r.dec("password");
        if (!isMobile(mobile)) {
            return failure(BAD_PARAM, "手机号码格式不正确");
        }
        User owner = store.userByMobile(mobile);
        if (owner != null && owner != u) {
            return failure(MOBILE_USED, "该手机号已被其他账号绑定");
        }
        // This uses the "bind" channel, the same channel sms issues when binding a number.
        if (!store.useSms(mobile, "bind", code)) {
            return failure(BAD_CODE, "验证码错误或已过期");
        }
        setMobile(u, mobile);
        // The password is optional; null or empty leaves the current one unchanged.
        if (password != null && !password.isEmpty()) {
            store.setPassword(u, password);
        }
        return json(done("绑定成功"));
    }

    Resp passwdAmend(Req r) {
        String mobile = r.dec("mobile"), code = r.dec("code"), password = r.dec("newPasswd");
        if (!isMobile(mobile) || password == null) {
            return failure(BAD_PARAM, "参数错误");
        }
        if (password.length() < 6) {
            return failure(BAD_PARAM, "密码至少6位");
        }
        User u = store.userByMobile(mobile);
        if (u == null) {
            return failure(MOBILE_UNKNOWN, "该手机号未注册");
        }
        if (!store.useSms(mobile, "resetpasswd", code)) {
            return failure(BAD_CODE, "验证码错误或已过期");
        }
        store.setPassword(u, password);
        // Every session of the user is ended after the password changes, so all of them must sign
        // in again, as the message says.
        store.endSessions(u);
        return json(done("密码修改成功，请重新登录"));
    }

    Resp nickname(Req r) {
        User u = api.user(r);
        if (u == null) {
            return needLogin();
        }
        String name = r.dec("nickname");
        // The length is judged after trimming, and the trimmed text is what gets stored: "  ab  "
        // becomes "ab", while 21 characters fail. length() counts UTF-16 chars.
        if (name == null || name.trim().isEmpty() || name.trim().length() > 20) {
            return failure(BAD_PARAM, "昵称长度为1到20个字");
        }
        u.nickname = name.trim();
        return json(done("修改成功"));
    }

    /** MyCropImageActivity's multipart part "avaterfile"; the bytes are served back at the returned URL. */
    Resp avatarUpload(Req r) {
        User u = api.user(r);
        if (u == null) {
            return needLogin();
        }
        // The part named "avaterfile" is preferred; if it is missing, whichever part the map
        // yields first is used.
        Req.Part part = r.files.get("avaterfile");
        if (part == null && !r.files.isEmpty()) {
            part = r.files.values().iterator().next();
        }
        if (part == null || part.bytes.length == 0) {
            return failure(BAD_PARAM, "请选择头像图片");
        }
        // nextId makes each file name unique: uid 7 with id 42 gives "a7_42.jpg".
        String name = "a" + u.uid + "_" + store.nextId() + ".jpg";
        store.uploads.put(name, part.bytes);
        u.avatar = "img/up/" + name;
        // This runs only once u.avatar already names the new file.
        store.dropOldUploads(u);
        Map<String, Object> m = ok(Json.obj("avatar", api.avatarUrl(r, u)));
        m.put("msg", "头像上传成功");
        return json(m);
    }

    Resp bindAlipay(Req r) {
        User u = api.user(r);
        if (u == null) {
            return needLogin();
        }
        // r.get falls back to "", so trim never sees null.
        String account = r.get("account", "").trim(), payee = r.get("payee", "").trim();
        if (account.isEmpty() || payee.isEmpty()) {
            return failure(BAD_PARAM, "请填写支付宝账号和真实姓名");
        }
        long now = Store.now();
        // The first binding creates the record with its id and addtime. Later bindings keep both
        // and change only account, payee and lasttime.
        if (u.alipay == null) {
            u.alipay = new Store.Alipay();
            u.alipay.id = store.nextId();
            u.alipay.addtime = now;
        }
        u.alipay.account = account;
        u.alipay.payee = payee;
        u.alipay.lasttime = now;
        return json(done("绑定成功"));
    }

    // ---- money

    Resp financeAmount(Req r) {
        User u = api.user(r);
        return u == null ? needLogin() : json(ok(Json.obj("amount", yuan(u.balance))));
    }

    Resp incomeDetail(Req r) {
        User u = api.user(r);
        if (u == null) {
            return needLogin();
        }
        String today = Store.day(Store.now());
        // todayIncome adds only positive entries from today, so a withdrawal today does not lower
        // it. normal adds every type 1 and type 2 entry, whatever its day.
        long todayIncome = 0, normal = 0;
        for (Store.Income in : u.incomes) {
            if (in.amount > 0 && Store.day(in.time).equals(today)) {
                todayIncome += in.amount;
            }
            if (in.type == 1 || in.type == 2) {
                normal += in.amount;
            }
        }
        // The sign goes into flow and the amount is given as an absolute value: -500 gives flow
        // "-" and money(500).
        Map<String, Object> d = api.page(u.incomes, r, "list", null, in -> Json.obj("id", String.valueOf(in.id),
                "uid", String.valueOf(in.uid), "flow", in.amount < 0 ? "-" : "+", "amount", money(Math.abs(in.amount)),
                "remark", in.remark, "time", in.time, "parent_id", String.valueOf(u.parentId),
                "superior_mark", String.valueOf(in.fromUid), "type", in.type));
        d.put("finance", Json.obj("amount", yuan(u.balance), "todayincome", yuan(todayIncome), "normal", yuan(normal)));
        return json(ok(d));
    }

    Resp cashRecord(Req r) {
        User u = api.user(r);
        if (u == null) {
            return needLogin();
        }
        // A new formatter per request, in the server's default time zone. addtime is in seconds,
        // so it is multiplied by 1000 to get milliseconds for Date.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return json(ok(api.page(u.cash, r, "list", null, c -> Json.obj("id", String.valueOf(c.id), "target", c.target,
                "status", c.status, "amount", money(c.amount), "account", c.account,
                "addtime", fmt.format(new Date(c.addtime * 1000)), "remark", c.remark))));
    }

    /** The friends who gave the user's invite code: {name, avatar, value (what they earned the user), count}. */
    Resp referralIncome(Req r) {
        User u = api.user(r);
        if (u == null) {
            return needLogin();
        }
        long total = 0;
        List<User> friends = new ArrayList<>();
        // Every user is scanned; friends are the users whose parentId equals this user's uid.
        for (User f : store.users.values()) {
            if (f.parentId == u.uid) {
                friends.add(f);
            }
        }
        // totalmoney is the sum of all type 3 incomes, including any from users who are no longer
        // friends.
        for (Store.Income in : u.incomes) {
            if (in.type == 3) {
                total += in.amount;
            }
        }
        Map<String, Object> d = api.page(friends, r, "result", null, f -> {
            // Each friend's value is the sum of the type 3 incomes whose fromUid is that friend.
            long fen = 0;
            for (Store.Income in : u.incomes) {
                if (in.type == 3 && in.fromUid == f.uid) {
                    fen += in.amount;
                }
            }
            return Json.obj("uid", String.valueOf(f.uid), "name", f.nickname, "avatar", api.avatarUrl(r, f),
                    "value", money(fen), "count", f.readCount + f.shareCount);
        });
        d.put("totalmoney", money(total));
        return json(ok(d));
    }

    Resp cashAccount(Req r) {
        User u = api.user(r);
        if (u == null) {
            return needLogin();
        }
        Store.Alipay a = u.alipay;
        // status is always 1 for a bound account. Without one, the answer holds only empty:true.
        Object alipay = a == null ? Json.obj("empty", true) : Json.obj("empty", false, "id", String.valueOf(a.id),
                "uid", String.valueOf(u.uid), "payee", a.payee, "account", a.account, "status", 1,
                "addtime", a.addtime, "lasttime", a.lasttime);
        return json(ok(Json.obj("alipay", alipay)));
    }

    /** Withdraw to Alipay ("alipay "), or exchange for phone credit ("hf") or QQ coins ("qb"). */
    Resp doCash(Req r) {
        User u = api.user(r);
        if (u == null) {
            // A missing session here uses NO_SESSION_CASH, not needLogin().
            return failure(NO_SESSION_CASH, "登录已过期，请重新登录");
        }
        String target = r.dec("target"), amountText = r.dec("amount"), code = r.dec("code");
        String account = r.dec("account");
        // Only whole amounts pass: "50" and "50.00" are accepted, while "50.5", "-5" and "5e1" are
        // refused.
        if (target == null || amountText == null || !amountText.trim().matches("\\d+(\\.0+)?")) {
            return failure(BAD_PARAM, "参数错误");
        }
        target = target.trim();
        // The regex leaves only zeros after the point, so the cast drops nothing: "50.00" becomes
        // 50.
        long amount = (long) Double.parseDouble(amountText.trim());
        switch (target) {
            case "alipay":
                long min = data.intSetting("cash.min");
                if (amount < min) {
                    return failure(BAD_AMOUNT, "提现金额不能低于" + min + "元");
                }
                break;
            case "hf":
            case "qb":
                // The amount is matched as text against the comma-separated setting. An entry
                // written with a space or a decimal, such as " 30" or "30.0", never matches.
                if (!Arrays.asList(data.setting("cash." + target).split(",")).contains(String.valueOf(amount))) {
                    return failure(BAD_AMOUNT, "不支持该兑换金额");
                }
                // The same 5 to 11 digit rule applies to both phone numbers and QQ numbers.
                if (account == null || !account.matches("\\d{5,11}")) {
                    return failure(BAD_PARAM, "hf".equals(target) ? "请输入正确的手机号码" : "请输入正确的QQ号码");
                }
                break;
            default:
                return failure(BAD_PARAM, "参数错误");
        }
        // amount is in whole units and balance in hundredths, so withdrawing 50 needs a balance of
        // at least 5000.
        if (amount * 100 > u.balance) {
            return failure(LOW_BALANCE, "余额不足，当前余额" + money(u.balance) + "元");
        }
        if ("alipay".equals(target)) {
            if (u.alipay == null) {
                return failure(NO_ALIPAY, "请先绑定支付宝账号");
            }
            // For alipay, any account the client sent is ignored in favour of the bound one.
            account = u.alipay.account; // "bid" names this account
        }
        // The SMS code is checked last, after the balance. An account without a mobile can never
        // withdraw.
        if (u.mobile == null || !store.useSms(u.mobile, "docash", code)) {
            return failure(BAD_CODE, "验证码错误或已过期");
        }
        String what = "alipay".equals(target) ? "提现到支付宝" : "hf".equals(target) ? "兑换话费" : "兑换Q币";
        // This records a type 4 entry of minus amount×100 with fromUid 0: withdrawing 50 gives
        // -5000.
        store.credit(u, 4, -amount * 100, what + " " + account, 0);
        Store.Cash c = new Store.Cash();
        c.id = store.nextId();
        c.uid = u.uid;
        c.target = target;
        c.amount = amount * 100;
        c.account = account;
        c.addtime = Store.now();
        c.remark = what;
        // The record is inserted at index 0, so the list stays newest first.
        u.cash.add(0, c);
        return json(done("申请已提交，请等待处理"));
    }

    // ---- WeChat's sign-in calls (WXEntryActivity), answered from the code / token the caller sends

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            // Each digest byte becomes two lowercase hex digits, giving 32 characters in all.
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    Resp wxToken(Req r) {
        String code = r.get("code", ""), appid = r.get("appid", "");
        if (code.isEmpty()) {
            return json(Json.obj("errcode", 40029, "errmsg", "invalid code"));
        }
        // The code is <user>.<nonce>: one WeChat user keeps one openid and unionid.
        String user = code.contains(".") ? code.substring(0, code.lastIndexOf('.')) : code;
        // The openid depends on both appid and user, while the unionid depends only on user. One
        // WeChat user therefore shares one unionid across app ids but gets a different openid for
        // each. Each ID is 28 characters long: a one-letter prefix plus 27 hex digits.
        String openid = "o" + md5(appid + "|" + user).substring(0, 27);
        String unionid = "u" + md5("union|" + user).substring(0, 27);
        // nanoTime makes a fresh token on each call, and every issued token stays in wxTokens.
        String token = "wxat" + md5(openid + System.nanoTime());
        store.wxTokens.put(token, new String[]{openid, unionid});
        // expires_in 7200 is only reported; wxUserInfo never checks it.
        return json(Json.obj("access_token", token, "expires_in", 7200, "refresh_token", "wxrt" + md5(token),
                "openid", openid, "scope", "snsapi_userinfo", "unionid", unionid));
    }

    Resp wxUserInfo(Req r) {
        String[] who = store.wxTokens.get(r.get("access_token", ""));
        // The token must be known and the openid must match the one it was issued with. A missing
        // openid fails because equals(null) is false.
        if (who == null || !who[0].equals(r.get("openid"))) {
            return json(Json.obj("errcode", 40001, "errmsg", "invalid credential, access_token is invalid or not latest"));
        }
        // The nickname uses the last four characters of the openid, and the avatar URL is built on
        // the request's base.
        return json(Json.obj("openid", who[0], "nickname", "微信用户" + who[0].substring(who[0].length() - 4),
                "sex", 1, "province", "", "city", "", "country", "CN",
                "headimgurl", r.base + "img/avatar/" + who[0] + "_132x132.png", "privilege", Json.list(), "unionid", who[1]));
    }
}
