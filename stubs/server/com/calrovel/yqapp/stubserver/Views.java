package com.calrovel.yqapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Shapes of records as the app reads them, shared by the areas; and paging, sorting. */
public final class Views {
    /** The fields a share or need is published with (both forms); unsent ones read as "". */
    private static final String[] FIELDS = {"title", "description", "lat", "lng", "province_id", "city_id",
        "area_id", "address", "category_id", "price_unit", "qty", "qty_unit", "start_time", "end_time",
        "range_id", "transaction_mode_id", "share_unit_price", "original_price", "deposit",
        "minimum_starting_time", "minimum_starting_time_unit", "expected_unit_price", "invoice_req_id",
        "qualification_req", "qualification_img_json", "product_main_img_json", "other_images", "oss_media"};

    private Views() {
    }

    /** user_info: {id, uid, name, nickname, head_pic, authentication_state}. */
    public static Map<String, Object> userInfo(State s, Object uid) {
        Map<String, Object> u = s.users.get(Integer.valueOf(String.valueOf(uid)));
        Map<String, Object> v = new LinkedHashMap<>();
        for (String k : new String[]{"id", "uid", "name", "nickname", "head_pic", "authentication_state"}) {
            v.put(k, u == null ? "" : u.get(k));
        }
        return v;
    }

    /** A share as list rows carry it ("detail"): main picture as a URL, other pictures, video. */
    public static Map<String, Object> share(State s, Map<String, Object> r) {
        Map<String, Object> v = common(s, r, "share");
        v.put("status_name", State.map(State.map(s.ref.get("share_status")).get(str(r.get("status")))));
        return v;
    }

    /** A need as list rows carry it. */
    public static Map<String, Object> need(State s, Map<String, Object> r) {
        Map<String, Object> v = common(s, r, "need");
        v.put("status_name", State.map(State.map(s.ref.get("need_status")).get(str(r.get("status")))));
        return v;
    }

    private static Map<String, Object> common(State s, Map<String, Object> r, String kind) {
        Map<String, Object> v = new LinkedHashMap<>(r);
        for (String k : FIELDS) {
            if (!v.containsKey(k)) {
                v.put(k, "");
            }
        }
        v.put("like_number", String.valueOf(s.likeCount(kind, r.get("id"), null)));
        v.put("category_name", s.categoryName(r.get("category_id")));
        v.put("short_start_time", day(r.get("start_time")));
        v.put("short_end_time", day(r.get("end_time")));
        v.put("short_created_at", day(r.get("created_at")));
        v.put("before_created_at", before(str(r.get("created_at"))));
        v.put("oss_media", media(s, r.get("oss_media")));
        v.put("product_main_img_json", imageUrl(s, str(v.get("product_main_img_json"))));
        v.put("other_images", images(s, r.get("other_images"), r.get("id")));
        return v;
    }

    /** oss_media as sent ({"object":…,"time_length":…}) → {bucket, object, time_length}, else "". */
    private static Object media(State s, Object sent) {
        try {
            JsonElement e = new JsonParser().parse(str(sent));
            if (e.isJsonObject() && e.getAsJsonObject().has("object")) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("bucket", s.ref.get("oss_bucket"));
                m.put("object", e.getAsJsonObject().get("object").getAsString());
                m.put("time_length", e.getAsJsonObject().has("time_length")
                        ? e.getAsJsonObject().get("time_length").getAsString() : "");
                return m;
            }
        } catch (RuntimeException ignored) {
            // not JSON: no video
        }
        return "";
    }

    /** A JSON array of stored paths → [{id, supplier_id, path, name, url}], or "" when none. */
    public static Object images(State s, Object paths, Object supplierId) {
        List<Map<String, Object>> list = new ArrayList<>();
        try {
            JsonElement e = new JsonParser().parse(str(paths));
            JsonArray a = e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
            for (int i = 0; i < a.size(); i++) {
                String path = a.get(i).getAsString();
                Map<String, Object> up = s.uploads.get(path);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", up == null ? i + 1 : up.get("id"));
                m.put("supplier_id", supplierId);
                m.put("path", path);
                m.put("name", up == null ? path.substring(path.lastIndexOf('/') + 1) : up.get("name"));
                m.put("url", imageUrl(s, path));
                list.add(m);
            }
        } catch (RuntimeException ignored) {
            // not JSON: no pictures
        }
        return list.isEmpty() ? "" : list;
    }

    /** Where a stored path is served: its upload's url, else the path in the OSS bucket. */
    public static String imageUrl(State s, String path) {
        if (path.isEmpty() || path.startsWith("http")) {
            return path;
        }
        Map<String, Object> up = s.uploads.get(path);
        return up != null ? str(up.get("url"))
                : "https://" + s.ref.get("oss_bucket") + ".oss-cn-hangzhou.aliyuncs.com/" + path;
    }

    /** data.lists as the app pages: {query_count, total_count, lastPage, query}; page from 1. */
    public static Map<String, Object> page(List<?> rows, Call c) {
        int per = Math.max(1, c.intParam("per_page", c.intParam("limit", 10)));
        int page = Math.max(1, c.intParam("page", 1));
        int from = Math.min(rows.size(), (page - 1) * per);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("query_count", rows.size());
        m.put("total_count", rows.size());
        m.put("lastPage", Math.max(1, (rows.size() + per - 1) / per));
        m.put("query", new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + per))));
        return m;
    }

    /** Newest first unless sort_type is "asc"; ties by id. */
    public static List<Map<String, Object>> byTime(List<Map<String, Object>> rows, String key, Call c) {
        Comparator<Map<String, Object>> cmp = Comparator
                .comparing((Map<String, Object> m) -> str(m.get(key)))
                .thenComparing(m -> Integer.valueOf(str(m.get("id"))));
        Collections.sort(rows, "asc".equals(c.param("sort_type")) ? cmp : cmp.reversed());
        return rows;
    }

    public static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static String day(Object time) {
        String t = str(time);
        return t.length() >= 10 ? t.substring(0, 10) : t;
    }

    /** "刚刚", "5分钟前", "3小时前", "2天前". */
    public static String before(String time) {
        try {
            long minutes = (System.currentTimeMillis()
                    - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime()) / 60000;
            return minutes < 1 ? "刚刚" : minutes < 60 ? minutes + "分钟前"
                    : minutes < 1440 ? minutes / 60 + "小时前" : minutes / 1440 + "天前";
        } catch (ParseException e) {
            return time;
        }
    }
}
