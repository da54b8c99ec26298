package com.calrovel.yqapp.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The me tab: the user's info and counts, sign-in, profile, other users' pages, settings.
 * Follows are HomeRoutes' records: uid follows FOLLOWED.
 */
final class MeRoutes {
    /** Points a daily sign-in earns. */
    private static final int SIGN_POINTS = 5;
    private static final Random RANDOM = new Random();
    private static final String FOLLOWED = "attention_uid";

    private MeRoutes() {
    }

    static void register(Router r) {
        r.on("user/userinfo", MeRoutes::userInfo);
        r.on("user/center", MeRoutes::center);
        r.on("user/sign/create", MeRoutes::sign);
        r.on("user/info/nick_name/put", c -> put(c, "nickname", c.param("nick_name")));
        r.on("user/info/sign_tips/put", c -> put(c, "sign_tips", c.param("sign_tips")));
        r.on("user/info/sex/put", c -> "0".equals(c.param("sex")) || "1".equals(c.param("sex"))
                || "2".equals(c.param("sex")) ? put(c, "sex", c.param("sex")) : c.fail(1, "性别有误"));
        r.on("user/info/privacy_setting", c -> "1".equals(c.param("setting")) || "2".equals(c.param("setting"))
                || "3".equals(c.param("setting")) ? put(c, "privacy_setting", c.param("setting"))
                : c.fail(1, "隐私设置有误"));
        r.on("user/info/head_pic/put", c -> c.param("image").isEmpty() ? c.fail(1, "请上传头像")
                : put(c, "head_pic", Views.imageUrl(c.state, c.param("image"))));
        r.on("share/share/user/list", c -> timeline(c, "share", c.state.shares));
        r.on("share/need/user/list", c -> timeline(c, "need", c.state.needs));
        r.on("common/send_reset_password_message", c -> c.state.userByPhone(c.param("phone")) == null
                ? c.fail(1, "该手机号未注册") : sendCode(c));
        r.on("common/send_modify_phone_message", c -> c.user() == null ? c.expired()
                : c.state.userByPhone(c.param("phone")) != null ? c.fail(1, "该手机号已被使用") : sendCode(c));
        r.on("auth/modify_phone", MeRoutes::modifyPhone);
    }

    /** The token's user in full, as the profile screens read it. */
    private static Object userInfo(Call c) {
        Map<String, Object> u = c.user();
        if (u == null) {
            // object data would be read as the user's fields, and the 1102 not passed on
            return Call.envelope(1102, c.state.text("expired"), "");
        }
        if (Views.str(u.get("ronyun_token")).isEmpty()) {
            u.put("ronyun_token", u.get("id") + "@" + UUID.randomUUID().toString().replace("-", ""));
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("email", get(u, "email", ""));
        d.put("phone", u.get("phone"));
        d.put("token", c.header("token"));
        d.put("id", String.valueOf(u.get("id")));
        d.put("uid", String.valueOf(u.get("uid")));
        d.put("name", get(u, "name", ""));
        d.put("nickname", get(u, "nickname", ""));
        d.put("head_pic", get(u, "head_pic", ""));
        d.put("certified_status", get(u, "certified_status", "0"));
        for (String k : new String[]{"province", "city", "area", "address", "parent_user_id", "qq", "wechat",
            "enterprise_id", "sign_tips"}) {
            d.put(k, get(u, k, ""));
        }
        d.put("privacy_setting", get(u, "privacy_setting", "1"));
        d.put("integral", get(u, "integral", "0"));
        d.put("exp", get(u, "exp", "0"));
        d.put("assets", get(u, "assets", "0"));
        d.put("created_at", u.get("created_at"));
        d.put("sex", get(u, "sex", "0"));
        d.put("sex_name", sexName(u));
        d.put("ronyun_token", u.get("ronyun_token"));
        return c.ok(d);
    }

    /** The me tab's header: the user, what they published, follow and fan counts, today's sign-in. */
    private static Object center(Call c) {
        Map<String, Object> u = c.user();
        if (u == null) {
            return c.expired();
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("user_info", person(c.state, u));
        d.put("publish_number", owned(c.state.shares, u.get("id")).size() + owned(c.state.needs, u.get("id")).size());
        d.put("attention_number", follows(c.state, "uid", u.get("id")));
        d.put("fans_number", follows(c.state, FOLLOWED, u.get("id")));
        d.put("sign_status", today(c).equals(u.get("sign_date")));
        return c.ok(d);
    }

    /** Once a day: the user earns SIGN_POINTS. */
    private static Object sign(Call c) {
        Map<String, Object> u = c.user();
        if (u == null) {
            return c.expired();
        }
        if (today(c).equals(u.get("sign_date"))) {
            return c.fail(1, "今日已签到");
        }
        u.put("sign_date", today(c));
        u.put("integral", String.valueOf(Integer.parseInt(get(u, "integral", "0")) + SIGN_POINTS));
        return Call.envelope(0, "签到成功", new LinkedHashMap<String, Object>());
    }

    /** Sets one field of the token's user. */
    private static Object put(Call c, String field, String value) {
        Map<String, Object> u = c.user();
        if (u == null) {
            return c.expired();
        }
        u.put(field, value);
        return c.ok(new LinkedHashMap<String, Object>());
    }

    /**
     * A user's shares or needs grouped by day, newest day first unless sort_type=asc, paged by day;
     * search_self=1 means the token's user, else uid. Others see them as the owner's privacy
     * setting allows (1 everyone, 2 signed-in users, 3 nobody) and only the open ones.
     */
    private static Object timeline(Call c, String kind, Map<Integer, Map<String, Object>> table) {
        Map<String, Object> me = c.user();
        boolean self = "1".equals(c.param("search_self"));
        if (self && me == null) {
            return c.expired();
        }
        Map<String, Object> owner = self ? me : c.state.users.get(c.intParam("uid", -1));
        if (owner == null) {
            return c.fail(1, "用户不存在");
        }
        boolean mine = me != null && me.get("id").equals(owner.get("id"));
        String privacy = get(owner, "privacy_setting", "1");
        boolean shown = mine || "1".equals(privacy) || "2".equals(privacy) && me != null;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> rec : owned(table, owner.get("id"))) {
            if (shown && (mine || "1".equals(rec.get("status")))) {
                rows.add(rec);
            }
        }
        Map<String, List<Object>> days = new LinkedHashMap<>();
        for (Map<String, Object> rec : Views.byTime(rows, "created_at", c)) {
            String day = Views.str(rec.get("created_at")).substring(0, 10);
            if (!days.containsKey(day)) {
                days.put(day, new ArrayList<Object>());
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("detail", "share".equals(kind) ? Views.share(c.state, rec) : Views.need(c.state, rec));
            days.get(day).add(item);
        }
        List<Object> query = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : days.entrySet()) {
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("uid", owner.get("id"));
            g.put("time_axis", e.getKey());
            g.put("time_axis_year", e.getKey().substring(0, 4));
            g.put("time_axis_month", e.getKey().substring(5, 7));
            g.put("time_axis_day", e.getKey().substring(8, 10));
            g.put("time_exis_data_count", e.getValue().size());
            g.put("time_axis_data", e.getValue());
            query.add(g);
        }
        Map<String, Object> center = new LinkedHashMap<>();
        center.put("self", mine);
        center.put("likes_number", likesOf(c.state, owner.get("id")));
        center.put("attention_number", follows(c.state, "uid", owner.get("id")));
        center.put("fans_number", follows(c.state, FOLLOWED, owner.get("id")));
        center.put("is_attention", me != null && c.state.follow(me.get("id"), owner.get("id")) != null);
        center.put("user_info", person(c.state, owner));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("lists", Views.page(query, c));
        d.put("need_count", owned(c.state.needs, owner.get("id")).size());
        d.put("user_center", center);
        return c.ok(d);
    }

    /** A new SMS code for the phone, kept in the state. */
    private static Object sendCode(Call c) {
        String phone = c.param("phone");
        if (!phone.matches("1[3-9]\\d{9}")) {
            return c.fail(1, "手机号格式不正确");
        }
        c.state.smsCodes.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
        return Call.envelope(0, "验证码已发送", new LinkedHashMap<String, Object>());
    }

    /** The token's user moves to the phone the SMS code was sent to. */
    private static Object modifyPhone(Call c) {
        Map<String, Object> u = c.user();
        if (u == null) {
            return c.expired();
        }
        String phone = c.param("phone");
        if (c.param("code").isEmpty() || !c.param("code").equals(c.state.smsCodes.get(phone))) {
            return c.fail(1, "验证码错误");
        }
        if (c.state.userByPhone(phone) != null) {
            return c.fail(1, "该手机号已被使用");
        }
        c.state.smsCodes.remove(phone);
        u.put("phone", phone);
        return Call.envelope(0, "手机号已更换", new LinkedHashMap<String, Object>());
    }

    /** user_info as the user pages read it. */
    private static Map<String, Object> person(State s, Map<String, Object> u) {
        Map<String, Object> v = Views.userInfo(s, u.get("id"));
        v.put("sex", get(u, "sex", "0"));
        v.put("sex_name", sexName(u));
        v.put("sign_tips", get(u, "sign_tips", ""));
        v.put("background_image", get(u, "background_image", ""));
        return v;
    }

    private static String sexName(Map<String, Object> u) {
        String sex = get(u, "sex", "0");
        return "1".equals(sex) ? "男" : "2".equals(sex) ? "女" : "保密";
    }

    private static String get(Map<String, Object> u, String key, String otherwise) {
        String v = Views.str(u.get(key));
        return v.isEmpty() ? otherwise : v;
    }

    private static String today(Call c) {
        return c.state.now().substring(0, 10);
    }

    private static List<Map<String, Object>> owned(Map<Integer, Map<String, Object>> table, Object uid) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> rec : table.values()) {
            if (String.valueOf(uid).equals(String.valueOf(rec.get("uid")))) {
                rows.add(rec);
            }
        }
        return rows;
    }

    /** How many follows have the user on the given side ("uid" following, FOLLOWED followed). */
    private static int follows(State s, String side, Object uid) {
        int n = 0;
        for (Map<String, Object> f : s.follows) {
            if (String.valueOf(uid).equals(String.valueOf(f.get(side)))) {
                n++;
            }
        }
        return n;
    }

    /** The likes the user's shares and needs have had. */
    private static int likesOf(State s, Object uid) {
        int n = 0;
        for (Map<String, Object> rec : owned(s.shares, uid)) {
            n += s.likeCount("share", rec.get("id"), null);
        }
        for (Map<String, Object> rec : owned(s.needs, uid)) {
            n += s.likeCount("need", rec.get("id"), null);
        }
        return n;
    }
}
