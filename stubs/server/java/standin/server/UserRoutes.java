/* Stand-in for the app's backend (the real one can't be had): the account endpoints of ApiService. getMobileCode
 * (and the passport's getCode) makes a random six-digit code per phone (printed, and kept as the only valid one for
 * that phone until used); every call that takes a code checks it. login accepts that code, or the phone's password,
 * or a bound QQ/WeChat sign-in, and answers the user with a new token. Passwords, phone changes, third-party
 * bindings, deleted accounts and QR-code logins are kept. The unified passport (SSO) accounts come from
 * seed-login.json: a passport linked to an app account logs in to it, else it is bound to the account of its phone
 * or registers one. */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.server.Router.Access;

final class UserRoutes {

    static final String SEED = "standin/server/seed-login.json";

    /** Called with each SMS code the server makes. */
    interface SmsListener {
        void sent(String phone, String code);
    }

    private final Store s;
    private final SmsListener sms;
    /** Passport accounts: accountId, account (the phone), password, uid (the linked app account or ""). */
    private final List<JsonObject> passports;
    /** Passport sign-in token (handed out while the passport is not linked yet) -> accountId. */
    private final Map<String, String> passportTokens = new HashMap<>();
    /** "wx:openid" / "qq:openid" -> the nickname of that sign-in. */
    private final Map<String, String> thirdNames = new HashMap<>();
    /** uids whose current phone was verified (verifyMobile) for a phone change. */
    private final Set<String> phoneVerified = new HashSet<>();
    /** QR-code logins: uuid -> {uuid, status ("scanned" / "confirmed"), uid, token}. */
    private final Map<String, JsonObject> qrCodes = new HashMap<>();
    private int nextPassport = 9100;

    private UserRoutes(Store s, SmsListener sms) {
        this.s = s;
        this.sms = sms;
        JsonObject seed = Store.readSeed(SEED);
        passports = Store.objects(seed, "passports");
        JsonObject names = seed.getAsJsonObject("thirdNames");
        if (names != null) {
            for (Map.Entry<String, JsonElement> e : names.entrySet()) {
                thirdNames.put(e.getKey(), e.getValue().getAsString());
            }
        }
    }

    static void register(Router r, Store s, SmsListener sms) {
        new UserRoutes(s, sms).routes(r);
    }

    private void routes(Router r) {
        // getUserInfo(uid) -> UserDetail. The owner (asking with his own token) also gets his phone and token.
        r.get("/api/user/getUser", Access.TOKEN_IF_SENT, req -> {
            String uid = req.text("uid");
            if (uid.isEmpty() || "0".equals(uid)) {
                return Reply.fail("缺少用户id");
            }
            JsonObject user = s.user(uid);
            if (user == null) {
                return Reply.fail("用户不存在");
            }
            boolean self = uid.equals(req.tokenUid);
            JsonObject bean = Beans.user(s, user, req.tokenUid, self);
            if (self) {
                bean.addProperty("token", req.token);
                bean.addProperty("sessionID", req.token);
            }
            return Reply.ok(bean);
        });

        // getMobileCode(mobile, smsType) -> UserThirdBean. smsType 9 (bind a third-party sign-in to a phone) for a
        // phone that already has an account answers that account and sends no code (the app then asks again with
        // type 10); otherwise a code is made and the payload is null.
        r.post("/api/user/getcode", Access.OPEN, req -> {
            String phone = phone(req.text("mobile"));
            JsonObject existing = s.userByPhone(phone);
            if ("9".equals(req.text("smsType")) && existing != null) {
                JsonObject bean = new JsonObject();
                bean.addProperty("uid", Store.str(existing, "uid"));
                bean.addProperty("nickname", Store.str(existing, "nickname"));
                bean.addProperty("avatarurl", s.url(Store.str(existing, "avatarurl")));
                return Reply.ok(bean);
            }
            sendCode(phone);
            return Reply.ok(null);
        });

        // login(mobile, password, logintype, nickname, UID, mobilecode, token, deviceToken, platform) -> UserDetail
        // with token. logintype 1 (WeChat) / 2 (QQ) with a UID and no phone: the account bound to that sign-in, or
        // code 460 (bind a phone first). A password: password login (the code LoginLorvaRiaActivity sends along is
        // not looked at). Otherwise the SMS code the server made for the phone must be sent; the phone's user is
        // found or made (and the UID bound when given).
        r.post("/api/user/login", Access.OPEN, req -> {
            String phone = req.text("mobile");
            String type = req.text("logintype");
            String thirdId = req.text("UID");
            String thirdKey = ("2".equals(type) ? "qq:" : "wx:") + thirdId;
            boolean third = ("1".equals(type) || "2".equals(type)) && !thirdId.isEmpty();
            JsonObject user;
            if (third && phone.isEmpty()) {
                user = s.user(s.thirdParty.get(thirdKey));
                if (user == null) {
                    return Reply.fail(460, "该账号未绑定手机号，请先绑定");
                }
            } else if (!req.text("password").isEmpty()) {
                user = s.userByPhone(phone);
                if (user == null || !req.text("password").equals(Store.str(user, "password"))) {
                    return Reply.fail("账号或密码错误");
                }
            } else {
                checkCode(phone(phone), req.text("mobilecode"));
                user = s.userByPhone(phone);
                if (user == null) {
                    user = s.createUser(phone, req.text("nickname"));
                }
                if (third) {
                    bindThird(Store.str(user, "uid"), thirdKey, req.text("nickname"));
                }
            }
            return Reply.ok(signIn(user));
        });

        // loginOut(uid, deviceToken): the token the request carries stops being valid.
        r.post("/api/user/logout", Access.OPEN, req -> {
            if (req.token != null) {
                s.tokens.remove(req.token);
            }
            return Reply.ok(null);
        });

        // findPassword(mobile, code, password) -> UserDetail with token: the phone's account gets the new password
        // (so does the passport of that phone) and is signed in.
        r.post("/api/user/retrievePassword", Access.OPEN, req -> {
            String phone = phone(req.text("mobile"));
            JsonObject user = s.userByPhone(phone);
            if (user == null) {
                return Reply.fail("该手机号未注册");
            }
            String password = password(req.text("password"));
            checkCode(phone, req.text("code"));
            user.addProperty("password", password);
            JsonObject passport = Store.byKey(passports, "account", phone);
            if (passport != null) {
                passport.addProperty("password", password);
            }
            return Reply.ok(signIn(user));
        });

        // changePassword(uid, mobile, code, password): with a code sent to the account's phone.
        r.post("/api/user/changePassword", Access.TOKEN_IF_SENT, req -> {
            JsonObject user = owner(req);
            String password = password(req.text("password"));
            checkCode(ownPhone(user, req.text("mobile")), req.text("code"));
            user.addProperty("password", password);
            return Reply.ok(null);
        });

        // verifyMobile(uid, mobile, code, smsType): the account's current phone, checked with a code sent to it;
        // needed before changePhone.
        r.post("/api/user/verifyMobile", Access.TOKEN_IF_SENT, req -> {
            JsonObject user = owner(req);
            checkCode(ownPhone(user, req.text("mobile")), req.text("code"));
            phoneVerified.add(Store.str(user, "uid"));
            return Reply.ok(null);
        });

        // changePhone(uid, mobile, code): the new phone, checked with a code sent to it, after verifyMobile.
        r.post("/api/user/changePhone", Access.TOKEN_IF_SENT, req -> {
            JsonObject user = owner(req);
            String uid = Store.str(user, "uid");
            if (!phoneVerified.contains(uid)) {
                return Reply.fail("请先验证原手机号");
            }
            String phone = phone(req.text("mobile"));
            JsonObject other = s.userByPhone(phone);
            if (other != null && other != user) {
                return Reply.fail("该手机号已绑定其他账号");
            }
            checkCode(phone, req.text("code"));
            user.addProperty("shouji", phone);
            phoneVerified.remove(uid);
            return Reply.ok(null);
        });

        // getUserBindAccount(uid) -> [UserBindBean]: 手机 (value = the phone), 微信 and QQ (value = openid,
        // nickname of the sign-in).
        r.post("/api/user/getUserBindAccount", Access.TOKEN_IF_SENT, req -> {
            JsonObject user = owner(req);
            String uid = Store.str(user, "uid");
            JsonArray list = new JsonArray();
            list.add(bindBean("手机", Store.str(user, "shouji"), ""));
            for (String[] platform : new String[][]{{"微信", "wx:"}, {"QQ", "qq:"}}) {
                String key = thirdKey(uid, platform[1]);
                list.add(bindBean(platform[0], key == null ? "" : key.substring(3),
                        key == null ? "" : thirdNames.getOrDefault(key, "")));
            }
            return Reply.ok(list);
        });

        // updateUserBind(uid, bindtype, binduid, bindname): bindtype is the sign-in's logintype to bind it (1
        // WeChat, 2 QQ, binduid = openid, bindname = nickname); 5 unbinds WeChat, 3 unbinds QQ
        // (MineAccountSafeActivity's values).
        r.post("/api/user/updateUserBind", Access.TOKEN_IF_SENT, req -> {
            JsonObject user = owner(req);
            String uid = Store.str(user, "uid");
            String type = req.text("bindtype");
            if ("1".equals(type) || "2".equals(type)) {
                String openId = req.text("binduid");
                if (openId.isEmpty()) {
                    return Reply.fail("缺少第三方账号");
                }
                String key = ("2".equals(type) ? "qq:" : "wx:") + openId;
                String boundTo = s.thirdParty.get(key);
                if (boundTo != null && !boundTo.equals(uid)) {
                    return Reply.fail("该账号已绑定其他用户");
                }
                bindThird(uid, key, req.text("bindname"));
                return Reply.ok(null);
            }
            if ("3".equals(type) || "5".equals(type)) {
                String key = thirdKey(uid, "3".equals(type) ? "qq:" : "wx:");
                if (key == null) {
                    return Reply.fail("尚未绑定");
                }
                s.thirdParty.remove(key);
                thirdNames.remove(key);
                return Reply.ok(null);
            }
            return Reply.fail("未知的绑定类型");
        });

        // deleteUser(uid, mobilecode): with a code sent to the account's phone, the account and all that hangs on it
        // (tokens, sign-ins, follows, joins, likes, collections, passport link) go.
        r.delete("/api/user/deleteUser", Access.TOKEN_IF_SENT, req -> {
            JsonObject user = owner(req);
            String uid = Store.str(user, "uid");
            checkCode(Store.str(user, "shouji"), req.text("mobilecode"));
            s.users.remove(user);
            s.tokens.values().removeIf(uid::equals);
            s.thirdParty.values().removeIf(uid::equals);
            for (Set<String> followed : s.follows.values()) {
                followed.remove(uid);
            }
            s.follows.remove(uid);
            s.joins.remove(uid);
            s.likes.remove(uid);
            s.collects.remove(uid);
            phoneVerified.remove(uid);
            for (JsonObject p : passports) {
                if (uid.equals(Store.str(p, "uid"))) {
                    p.addProperty("uid", "");
                }
            }
            return Reply.ok(null);
        });

        // setQRCodeInfo(uuid, uid, token): uid "0" reports the code scanned; a user's uid with his token confirms the
        // login of the device that shows the code (a token the server did not give that user: 401).
        r.post("/api/user/setQRCodeInfo", Access.TOKEN_IF_SENT, req -> {
            String uuid = req.text("uuid");
            if (uuid.isEmpty()) {
                return Reply.fail("二维码无效");
            }
            JsonObject qr = qrCodes.computeIfAbsent(uuid, k -> {
                JsonObject o = new JsonObject();
                o.addProperty("uuid", k);
                o.addProperty("status", "scanned");
                return o;
            });
            String uid = req.text("uid");
            if (uid.isEmpty() || "0".equals(uid)) {
                return Reply.ok(null);
            }
            if (s.user(uid) == null || !uid.equals(s.tokens.get(req.text("token")))) {
                return Reply.tokenInvalid();
            }
            qr.addProperty("status", "confirmed");
            qr.addProperty("uid", uid);
            qr.addProperty("token", s.issueToken(uid));
            return Reply.ok(null);
        });

        // ---- unified passport (SSO)

        // getSSOCode(mobile, product, type): a code for the phone; type 1 (forgotten password) only for a phone
        // that has an account or a passport.
        r.post("/api/sso/getCode", Access.OPEN, req -> {
            String phone = phone(req.text("mobile"));
            if (req.intParam("type", 0) == 1 && s.userByPhone(phone) == null
                    && Store.byKey(passports, "account", phone) == null) {
                return Reply.fail("该手机号未注册");
            }
            sendCode(phone);
            return Reply.ok(null);
        });

        // loginSSO(account, code, password, type, regFrom, product) -> LoginSSOBean. With a password: the
        // passport's password; without: the phone's SMS code (a new passport is made for a new phone). A passport
        // linked to an app account: success, {token, user with token}. Not linked: code 700 with {token: the
        // passport's sign-in token, user: the app account of that phone (to bind) or null (to register)}.
        r.post("/api/sso/account", Access.OPEN, req -> {
            String account = req.text("account");
            String password = req.text("password");
            JsonObject passport = Store.byKey(passports, "account", account);
            if (!password.isEmpty()) {
                if (passport == null || !password.equals(Store.str(passport, "password"))) {
                    return Reply.fail("账号或密码错误");
                }
            } else if (!req.text("code").isEmpty()) {
                checkCode(phone(account), req.text("code"));
                if (passport == null) {
                    passport = new JsonObject();
                    passport.addProperty("accountId", "p" + nextPassport++);
                    passport.addProperty("account", account);
                    passport.addProperty("password", "");
                    passport.addProperty("uid", "");
                    passports.add(passport);
                }
            } else {
                return Reply.fail("请输入密码或验证码");
            }
            JsonObject user = s.user(Store.str(passport, "uid"));
            if (user != null) {
                return Reply.ok(ssoBean(signIn(user)));
            }
            String token = s.randomHex(16);
            passportTokens.put(token, Store.str(passport, "accountId"));
            JsonObject candidate = s.userByPhone(account);
            JsonObject bean = new JsonObject();
            bean.addProperty("token", token);
            bean.add("user", candidate == null ? null : Beans.user(s, candidate, null, false));
            JsonObject o = new JsonObject();
            o.addProperty("code", 700);
            o.addProperty("ok", false);
            o.addProperty("msg", "通行证尚未关联账号");
            o.addProperty("errMsg", "通行证尚未关联账号");
            o.add("data", bean);
            o.add("items", bean.deepCopy());
            return Reply.raw(200, o);
        });

        // loginBindUser(accountToken, uid, bindFrom, product) -> LoginSSOBean: links the passport to the app
        // account of its phone and signs in.
        r.post("/api/sso/BindUser", Access.OPEN, req -> {
            JsonObject passport = passportOf(req.text("accountToken"));
            JsonObject user = s.user(req.text("uid"));
            if (user == null) {
                return Reply.fail("用户不存在");
            }
            if (!Store.str(user, "shouji").equals(Store.str(passport, "account"))) {
                return Reply.fail("只能关联同一手机号的账号");
            }
            passport.addProperty("uid", Store.str(user, "uid"));
            passportTokens.remove(req.text("accountToken"));
            return Reply.ok(ssoBean(signIn(user)));
        });

        // loginSSOProduct(accountToken, mobile, bindFrom, product) -> LoginSSOBean: registers an app account for
        // the passport's phone, links it and signs in.
        r.post("/api/sso/login", Access.OPEN, req -> {
            JsonObject passport = passportOf(req.text("accountToken"));
            String phone = req.text("mobile");
            if (!phone.equals(Store.str(passport, "account"))) {
                return Reply.fail("手机号与通行证不符");
            }
            if (s.userByPhone(phone) != null) {
                return Reply.fail("该手机号已有账号，请关联此账号");
            }
            JsonObject user = s.createUser(phone, "");
            passport.addProperty("uid", Store.str(user, "uid"));
            passportTokens.remove(req.text("accountToken"));
            return Reply.ok(ssoBean(signIn(user)));
        });

        // getAccountBindInfo(uid, accountId) -> PassBindBean: the passport linked to the account, if any.
        r.get("/api/sso/getAccountBindInfo", Access.TOKEN_IF_SENT, req -> {
            String uid = Store.str(owner(req), "uid");
            JsonObject passport = Store.byKey(passports, "uid", uid);
            JsonObject bean = new JsonObject();
            bean.addProperty("uid", uid);
            bean.addProperty("isbind", passport != null);
            bean.addProperty("accountId", Store.str(passport, "accountId"));
            bean.addProperty("account", Store.str(passport, "account"));
            return Reply.ok(bean);
        });

        // setPassword(accountId, password): only by the app account the passport is linked to (its token).
        r.post("/api/sso/setPassword", Access.TOKEN, req -> {
            JsonObject passport = Store.byKey(passports, "accountId", req.text("accountId"));
            if (passport == null) {
                return Reply.fail("账号不存在");
            }
            if (!Store.str(passport, "uid").equals(req.tokenUid)) {
                return Reply.fail("无权操作");
            }
            passport.addProperty("password", password(req.text("password")));
            return Reply.ok(null);
        });

        // updatePassword(accountId, oldPassword, newPassword)
        r.put("/api/sso/updatePassword", Access.OPEN, req -> {
            JsonObject passport = Store.byKey(passports, "accountId", req.text("accountId"));
            if (passport == null) {
                return Reply.fail("账号不存在");
            }
            if (!req.text("oldPassword").equals(Store.str(passport, "password"))) {
                return Reply.fail("原密码错误");
            }
            passport.addProperty("password", password(req.text("newPassword")));
            return Reply.ok(null);
        });

        // unBindAccount(uid, accountId, bindUid): unlinks the account's passport.
        r.put("/api/sso/unBindAccount", Access.TOKEN_IF_SENT, req -> {
            String uid = Store.str(owner(req), "uid");
            JsonObject passport = Store.byKey(passports, "accountId", req.text("accountId"));
            if (passport == null || !uid.equals(Store.str(passport, "uid"))) {
                return Reply.fail("未关联该通行证");
            }
            passport.addProperty("uid", "");
            return Reply.ok(null);
        });

        // findSSOPassword(account, code, password, regFrom, product) -> LoginSSOBean: the passport gets the new
        // password; signs in to the linked account (user null when there is none).
        r.post("/api/sso/findPassword", Access.OPEN, req -> {
            String account = phone(req.text("account"));
            JsonObject passport = Store.byKey(passports, "account", account);
            if (passport == null) {
                return Reply.fail("账号不存在");
            }
            String password = password(req.text("password"));
            checkCode(account, req.text("code"));
            passport.addProperty("password", password);
            JsonObject user = s.user(Store.str(passport, "uid"));
            if (user != null) {
                return Reply.ok(ssoBean(signIn(user)));
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("token", "");
            bean.add("user", null);
            return Reply.ok(bean);
        });
    }

    // ---- helpers (a refusal is thrown as IllegalArgumentException, which the server answers as a failure)

    /** A new token for the user and his UserDetail with it (and his phone). */
    private JsonObject signIn(JsonObject user) {
        String uid = Store.str(user, "uid");
        String token = s.issueToken(uid);
        JsonObject bean = Beans.user(s, user, uid, true);
        bean.addProperty("token", token);
        bean.addProperty("sessionID", token);
        return bean;
    }

    /** LoginSSOBean {token, user}. */
    private static JsonObject ssoBean(JsonObject user) {
        JsonObject bean = new JsonObject();
        bean.addProperty("token", Store.str(user, "token"));
        bean.add("user", user);
        return bean;
    }

    private static JsonObject bindBean(String name, String value, String nickname) {
        JsonObject bean = new JsonObject();
        bean.addProperty("name", name);
        bean.addProperty("isbind", !value.isEmpty());
        bean.addProperty("value", value);
        bean.addProperty("nickname", nickname);
        return bean;
    }

    private void sendCode(String phone) {
        sms.sent(phone, s.makeSmsCode(phone));
    }

    /** The code made for the phone must be the one sent; it is then used up. */
    private void checkCode(String phone, String code) {
        String expected = s.smsCodes.get(phone);
        if (expected == null) {
            throw new IllegalArgumentException("请先获取验证码");
        }
        if (!expected.equals(code)) {
            throw new IllegalArgumentException("验证码错误");
        }
        s.smsCodes.remove(phone);
    }

    private static String phone(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw new IllegalArgumentException("请输入正确的手机号");
        }
        return phone;
    }

    private static String password(String password) {
        if (password.length() < 6) {
            throw new IllegalArgumentException("密码至少6位");
        }
        return password;
    }

    /** The account the request acts on: its uid, which must be a user and, when a token is sent, its owner. */
    private JsonObject owner(Request req) {
        String uid = req.text("uid");
        JsonObject user = s.user(uid);
        if (user == null) {
            throw new IllegalArgumentException("用户不存在");
        }
        if (req.tokenUid != null && !uid.equals(req.tokenUid)) {
            throw new IllegalArgumentException("无权操作");
        }
        return user;
    }

    /** The phone sent must be the account's own. */
    private static String ownPhone(JsonObject user, String phone) {
        if (phone.isEmpty() || !phone.equals(Store.str(user, "shouji"))) {
            throw new IllegalArgumentException("手机号与账号不符");
        }
        return phone;
    }

    private JsonObject passportOf(String token) {
        JsonObject passport = Store.byKey(passports, "accountId", passportTokens.get(token));
        if (passport == null) {
            throw new IllegalArgumentException("通行证登录已失效，请重新登录");
        }
        if (!Store.str(passport, "uid").isEmpty()) {
            throw new IllegalArgumentException("通行证已关联账号");
        }
        return passport;
    }

    /** The user's sign-in key of a platform ("wx:" / "qq:"), or null. */
    private String thirdKey(String uid, String prefix) {
        for (Map.Entry<String, String> e : s.thirdParty.entrySet()) {
            if (e.getKey().startsWith(prefix) && uid.equals(e.getValue())) {
                return e.getKey();
            }
        }
        return null;
    }

    /** Binds the sign-in to the user, in place of his earlier one of the same platform. */
    private void bindThird(String uid, String key, String nickname) {
        String old = thirdKey(uid, key.substring(0, 3));
        if (old != null) {
            s.thirdParty.remove(old);
            thirdNames.remove(old);
        }
        s.thirdParty.put(key, uid);
        if (nickname != null && !nickname.isEmpty()) {
            thirdNames.put(key, nickname);
        }
    }
}
