/* Stand-in for the app's backend (the real one can't be had): the account endpoints of ApiService. getMobileCode
 * makes a random six-digit code per phone (printed, and kept as the only valid one for that phone); login accepts
 * that code and answers the phone's user (made on first login) with a new token. */
package standin.server;

import com.google.gson.JsonObject;

import standin.server.Router.Access;

final class UserRoutes {

    private UserRoutes() {
    }

    /** Called with each SMS code the server makes. */
    interface SmsListener {
        void sent(String phone, String code);
    }

    static void register(Router r, Store s, SmsListener sms) {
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
            String phone = req.text("mobile");
            if (!phone.matches("1\\d{10}")) {
                return Reply.fail("请输入正确的手机号");
            }
            JsonObject existing = s.userByPhone(phone);
            if ("9".equals(req.text("smsType")) && existing != null) {
                JsonObject bean = new JsonObject();
                bean.addProperty("uid", Store.str(existing, "uid"));
                bean.addProperty("nickname", Store.str(existing, "nickname"));
                bean.addProperty("avatarurl", s.url(Store.str(existing, "avatarurl")));
                return Reply.ok(bean);
            }
            String code = s.makeSmsCode(phone);
            sms.sent(phone, code);
            return Reply.ok(null);
        });

        // login(mobile, password, logintype, nickname, UID, mobilecode, token, deviceToken, platform) -> UserDetail
        // with token. logintype 1 (WeChat) / 2 (QQ) with a UID and no phone: the account bound to that sign-in, or
        // code 460 (bind a phone first). A password and no code: password login. Otherwise the SMS code the server
        // made for the phone must be sent; the phone's user is found or made (and the UID bound when given).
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
            } else if (!req.text("password").isEmpty() && req.text("mobilecode").isEmpty()) {
                user = s.userByPhone(phone);
                if (user == null || !req.text("password").equals(Store.str(user, "password"))) {
                    return Reply.fail("账号或密码错误");
                }
            } else {
                if (!phone.matches("1\\d{10}")) {
                    return Reply.fail("请输入正确的手机号");
                }
                String expected = s.smsCodes.get(phone);
                if (expected == null) {
                    return Reply.fail("请先获取验证码");
                }
                if (!expected.equals(req.text("mobilecode"))) {
                    return Reply.fail("验证码错误");
                }
                s.smsCodes.remove(phone);
                user = s.userByPhone(phone);
                if (user == null) {
                    user = s.createUser(phone, req.text("nickname"));
                }
                if (third) {
                    s.thirdParty.put(thirdKey, Store.str(user, "uid"));
                }
            }
            String uid = Store.str(user, "uid");
            String token = s.issueToken(uid);
            JsonObject bean = Beans.user(s, user, uid, true);
            bean.addProperty("token", token);
            bean.addProperty("sessionID", token);
            return Reply.ok(bean);
        });
    }
}
