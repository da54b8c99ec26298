package com.calrovel.yqapp.stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Account: register, log-in, SMS codes, passwords, WeChat log-in (the user info the log-ins then
 * read is MeRoutes' user/userinfo).
 * A user's password is kept in its record ("password"); the app never sends it in the clear to
 * the auth calls: user/public/pwd turns it into a one-time handle that they take in their
 * "password" header. WeChat's own sign-in service is only a plain stand-in (host api.weixin.qq.com).
 */
final class AccountRoutes {
    /** Any refusal: the app reads only 0, 1102 and the message. */
    private static final int REFUSED = 1;
    private static final Random RANDOM = new Random();

    private AccountRoutes() {
    }

    static void register(Router r) {
        r.on("user/public/pwd", AccountRoutes::sealPassword);
        r.on("auth/phone_existence", c -> c.state.userByPhone(c.param("phone")) == null
                ? c.ok(new LinkedHashMap<String, Object>()) : c.fail(REFUSED, "该手机号已注册"));
        r.on("common/send_phone_message", AccountRoutes::sendCode);
        r.on("common/send_login_message", c -> c.state.userByPhone(c.param("phone")) == null
                ? Call.envelope(0, "用户不存在", null) : issueCode(c));
        r.on("auth/register", AccountRoutes::register);
        r.on("auth/login", AccountRoutes::login);
        r.on("auth/login/sms", AccountRoutes::smsLogin);
        r.on("auth/reset_password", AccountRoutes::resetPassword);
        r.on("auth/login/wechat", AccountRoutes::weChatLogin);
        r.onHost("api.weixin.qq.com", "sns/oauth2/access_token", AccountRoutes::weChatToken);
    }

    /** GET .../user/public/pwd?pwd=Base64(6 random digits + password)&phone=: a handle for it. */
    private static Object sealPassword(Call c) {
        String plain;
        try {
            plain = new String(Base64.getMimeDecoder().decode(c.param("pwd").trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            plain = "";
        }
        if (plain.length() <= 6) {
            return c.fail(REFUSED, "密码不能为空");
        }
        Map<String, Object> sealed = new LinkedHashMap<>();
        sealed.put("phone", c.param("phone"));
        sealed.put("password", plain.substring(6));
        String handle = UUID.randomUUID().toString().replace("-", "");
        part(c.state, "sealedPasswords").put(handle, sealed);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("pwd", handle);
        return c.ok(d);
    }

    /** The password behind the "password" header, if it was sealed for this phone; used once. */
    private static String unseal(Call c) {
        Object sealed = part(c.state, "sealedPasswords").remove(String.valueOf(c.header("password")));
        if (sealed == null || !c.param("phone").equals(State.map(sealed).get("phone"))) {
            return null;
        }
        return (String) State.map(sealed).get("password");
    }

    /** identity_type 0 register (phone must be free), 1 reset password (phone must be known), 2 bind WeChat. */
    private static Object sendCode(Call c) {
        String type = c.param("identity_type");
        boolean known = c.state.userByPhone(c.param("phone")) != null;
        if ("0".equals(type) && known) {
            return c.fail(REFUSED, "该手机号已注册");
        }
        if ("1".equals(type) && !known) {
            return c.fail(REFUSED, "该手机号未注册");
        }
        if (!"0".equals(type) && !"1".equals(type) && !"2".equals(type)) {
            return c.fail(REFUSED, "验证码类型有误");
        }
        return issueCode(c);
    }

    private static Object issueCode(Call c) {
        String phone = c.param("phone");
        if (!phone.matches("1[3-9]\\d{9}")) {
            return c.fail(REFUSED, "手机号格式不正确");
        }
        c.state.smsCodes.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
        return Call.envelope(0, "验证码已发送", null);
    }

    /** Checks the code last sent to the phone; a right code is used up. */
    private static boolean codeRight(Call c) {
        String phone = c.param("phone");
        String sent = c.state.smsCodes.get(phone);
        if (sent == null || !sent.equals(c.param("code"))) {
            return false;
        }
        c.state.smsCodes.remove(phone);
        return true;
    }

    private static Object register(Call c) {
        String phone = c.param("phone");
        if (c.state.userByPhone(phone) != null) {
            return c.fail(REFUSED, "该手机号已注册");
        }
        String password = unseal(c);
        if (password == null) {
            return c.fail(REFUSED, "密码无效，请重新输入");
        }
        if (!codeRight(c)) {
            return c.fail(REFUSED, "验证码错误");
        }
        Map<String, Object> u = c.state.addUser(phone);
        u.put("password", password);
        return signedIn(c, u);
    }

    private static Object login(Call c) {
        Map<String, Object> u = c.state.userByPhone(c.param("phone"));
        if (u == null) {
            return refused("用户不存在");
        }
        String password = unseal(c);
        if (password == null || !password.equals(u.get("password"))) {
            return refused("密码错误");
        }
        return signedIn(c, u);
    }

    private static Object smsLogin(Call c) {
        Map<String, Object> u = c.state.userByPhone(c.param("phone"));
        if (u == null) {
            return refused("用户不存在");
        }
        if (!codeRight(c)) {
            return refused("验证码错误");
        }
        return signedIn(c, u);
    }

    /** type 2: forgotten password, signs in; other types (changed from the settings) keep the session. */
    private static Object resetPassword(Call c) {
        Map<String, Object> u = c.state.userByPhone(c.param("phone"));
        if (u == null) {
            return c.fail(REFUSED, "用户不存在");
        }
        String password = unseal(c);
        if (password == null) {
            return c.fail(REFUSED, "密码无效，请重新输入");
        }
        if (!codeRight(c)) {
            return c.fail(REFUSED, "验证码错误");
        }
        u.put("password", password);
        return "2".equals(c.param("type")) ? signedIn(c, u) : c.ok(new LinkedHashMap<String, Object>());
    }

    /**
     * WeChat tokens from the stand-in's exchange plus phone and SMS code: binds the WeChat user to
     * the phone's user (made when new) and signs in.
     */
    private static Object weChatLogin(Call c) {
        Object openid = part(c.state, "weChatTokens").get(c.param("access_token"));
        if (openid == null || !openid.equals(c.param("openid"))) {
            return c.fail(REFUSED, "微信授权已失效，请重新登录");
        }
        if (!codeRight(c)) {
            return c.fail(REFUSED, "验证码错误");
        }
        Map<String, Object> u = c.state.userByPhone(c.param("phone"));
        if (u == null) {
            u = c.state.addUser(c.param("phone"));
        }
        u.put("wechat", openid);
        return signedIn(c, u);
    }

    /** The log-in calls read app_token from any object data and cannot read "", so a refusal carries []. */
    private static Object refused(String msg) {
        return Call.envelope(REFUSED, msg, new ArrayList<Object>());
    }

    /** One device at a time: signing in elsewhere ends the user's earlier sessions (their tokens get 1102). */
    private static Object signedIn(Call c, Map<String, Object> u) {
        c.state.tokens.values().removeIf(id -> id.equals(u.get("id")));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("app_token", c.state.newToken(u));
        d.put("pc_token", c.state.newToken(u));
        return c.ok(d);
    }

    /**
     * Stand-in for WeChat's code → access_token exchange (WeChat's reply shape, no envelope): a
     * code is good once and names the WeChat user "o" + code.
     */
    private static Object weChatToken(Call c) {
        Map<String, Object> d = new LinkedHashMap<>();
        String code = c.param("code");
        if (code.isEmpty() || c.param("appid").isEmpty() || !"authorization_code".equals(c.param("grant_type"))
                || part(c.state, "weChatCodes").put(code, Boolean.TRUE) != null) {
            d.put("errcode", 40029);
            d.put("errmsg", "invalid code");
            return d;
        }
        String accessToken = UUID.randomUUID().toString().replace("-", "");
        part(c.state, "weChatTokens").put(accessToken, "o" + code);
        d.put("access_token", accessToken);
        d.put("expires_in", 7200);
        d.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        d.put("openid", "o" + code);
        d.put("scope", "snsapi_userinfo");
        return d;
    }

    /** This area's own tables in the state's root. */
    private static Map<String, Object> part(State s, String name) {
        if (!s.root.containsKey(name)) {
            s.root.put(name, new LinkedHashMap<String, Object>());
        }
        return State.map(s.root.get(name));
    }
}
