package com.calrovel.yqapp.stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Home and map tabs: banners, news, the share and need lists, nearby data, the red packet. */
final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(Router r) {
        r.on("banner/index/list", c -> banners(c, "index"));
        r.on("banner/list", c -> banners(c, c.param("type")));
        r.on("news/list", HomeRoutes::news);
        r.on("share/share/list", c -> list(c, "share", c.state.shares));
        r.on("share/need/list", c -> list(c, "need", c.state.needs));
        r.on("share/near_list", HomeRoutes::nearby);
        r.on("h5/redenvelope/new/link", HomeRoutes::redPacket);
        r.onHost("api.map.baidu.com", "geosearch/v3/nearby", HomeRoutes::geoSearch);
    }

    /** The banners of one place that are on now. */
    private static Object banners(Call c, String type) {
        String now = c.state.now();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> b : c.state.refList("banners")) {
            if (type.equals(b.get("type")) && "1".equals(b.get("status"))
                    && now.compareTo(Views.str(b.get("start_time"))) >= 0
                    && now.compareTo(Views.str(b.get("end_time"))) <= 0) {
                list.add(b);
            }
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("banners", list);
        return c.ok(d);
    }

    /** News newest first, of one type when type_id is given, paged. */
    private static Object news(Call c) {
        Map<String, String> typeNames = new LinkedHashMap<>();
        for (Map<String, Object> t : c.state.refList("news_types")) {
            typeNames.put(Views.str(t.get("id")), Views.str(t.get("name")));
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> n : c.state.refList("news")) {
            String type = Views.str(n.get("type_id"));
            if (c.param("type_id").isEmpty() || c.param("type_id").equals(type)) {
                rows.add(n);
            }
        }
        List<Object> query = new ArrayList<>();
        for (Map<String, Object> n : Views.byTime(rows, "release_time", c)) {
            Map<String, Object> detail = new LinkedHashMap<>(n);
            detail.remove("embed_h5_url");
            detail.put("type_name", typeNames.get(Views.str(n.get("type_id"))));
            detail.put("type_mame", detail.get("type_name"));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("embed_h5_url", n.get("embed_h5_url"));
            row.put("detail", detail);
            query.add(row);
        }
        return lists(c, Views.page(query, c));
    }

    /**
     * Open shares or needs, or with search_self=1 all of the token's user; keyword and
     * category_id narrow them; newest first unless sort_type=asc; paged.
     */
    private static Object list(Call c, String kind, Map<Integer, Map<String, Object>> table) {
        Map<String, Object> me = c.user();
        boolean self = "1".equals(c.param("search_self"));
        if (self && me == null) {
            return c.expired();
        }
        String keyword = c.param("keyword");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> rec : table.values()) {
            if ((self ? rec.get("uid").equals(me.get("id")) : "1".equals(rec.get("status")))
                    && (keyword.isEmpty() || Views.str(rec.get("title")).contains(keyword)
                        || Views.str(rec.get("description")).contains(keyword))
                    && (c.param("category_id").isEmpty()
                        || c.param("category_id").equals(Views.str(rec.get("category_id"))))) {
                rows.add(rec);
            }
        }
        List<Object> query = new ArrayList<>();
        for (Map<String, Object> rec : Views.byTime(rows, "created_at", c)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("is_likes", me != null && c.state.likeCount(kind, rec.get("id"), me.get("id")) > 0);
            row.put("user_info", Views.userInfo(c.state, rec.get("uid")));
            row.put("detail", "share".equals(kind) ? Views.share(c.state, rec) : Views.need(c.state, rec));
            query.add(row);
        }
        return lists(c, Views.page(query, c));
    }

    /** Open shares and needs within nearby_km of lat/lng, nearest first, paged. */
    private static Object nearby(Call c) {
        double lat = c.doubleParam("lat", 0);
        double lng = c.doubleParam("lng", 0);
        double km = ((Number) c.state.ref.get("nearby_km")).doubleValue();
        final Map<Map<String, Object>, Double> far = new IdentityHashMap<>();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String kind : new String[]{"share", "need"}) {
            Map<String, Object> k = State.map(State.map(c.state.ref.get("kinds")).get(kind));
            for (Map<String, Object> rec : ("share".equals(kind) ? c.state.shares : c.state.needs).values()) {
                double d = distance(rec, lat, lng);
                if ("1".equals(rec.get("status")) && d <= km * 1000) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    for (String key : new String[]{"id", "uid", "created_at", "updated_at", "lat", "lng"}) {
                        row.put(key, rec.get(key));
                    }
                    row.put("identification", k.get("identification"));
                    row.put("identification_name", k.get("name"));
                    row.put("user_info", Views.userInfo(c.state, rec.get("uid")));
                    far.put(row, d);
                    rows.add(row);
                }
            }
        }
        Collections.sort(rows, Comparator.comparing(far::get));
        return lists(c, Views.page(rows, c));
    }

    /** Metres between lat/lng and a record's position; unplaced records are infinitely far. */
    private static double distance(Map<String, Object> rec, double lat, double lng) {
        try {
            double la = Double.parseDouble(Views.str(rec.get("lat")));
            double ln = Double.parseDouble(Views.str(rec.get("lng")));
            double dLat = Math.toRadians(la - lat);
            double dLng = Math.toRadians(ln - lng);
            double a = Math.pow(Math.sin(dLat / 2), 2)
                    + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(la)) * Math.pow(Math.sin(dLng / 2), 2);
            return 2 * 6371000 * Math.asin(Math.sqrt(a));
        } catch (NumberFormatException e) {
            return Double.POSITIVE_INFINITY;
        }
    }

    /** The red packet link; code 112 when x names no user (the app shows it, then asks to log in). */
    private static Object redPacket(Call c) {
        boolean user = c.state.userByToken(c.param("x")) != null;
        Map<String, Object> rp = State.map(c.state.ref.get("red_packet"));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("h5_url", rp.get("h5_url"));
        d.put("is_show", rp.get("is_show"));
        return Call.envelope(user ? 0 : 112, c.state.text(user ? "red_packet_user" : "red_packet_guest"), d);
    }

    /**
     * Baidu LBS cloud geosearch/v3/nearby: the open shares and needs within radius metres of
     * location=lng,lat, nearest first, page_index from 0, in the cloud's own reply shape.
     */
    private static Object geoSearch(Call c) {
        String[] at = c.param("location").split(",");
        double lng = at.length == 2 ? Double.parseDouble(at[0]) : 0;
        double lat = at.length == 2 ? Double.parseDouble(at[1]) : 0;
        double radius = c.doubleParam("radius", 1000);
        final Map<Map<String, Object>, Double> far = new IdentityHashMap<>();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String kind : new String[]{"share", "need"}) {
            Map<String, Object> k = State.map(State.map(c.state.ref.get("kinds")).get(kind));
            for (Map<String, Object> rec : ("share".equals(kind) ? c.state.shares : c.state.needs).values()) {
                double d = distance(rec, lat, lng);
                String q = c.param("q");
                if (!"1".equals(rec.get("status")) || d > radius
                        || !q.isEmpty() && !Views.str(rec.get("title")).contains(q)) {
                    continue;
                }
                Map<String, Object> u = Views.userInfo(c.state, rec.get("uid"));
                Map<String, Object> logo = new LinkedHashMap<>();
                logo.put("imgid", u.get("uid"));
                for (String size : new String[]{"big", "mid", "sml"}) {
                    logo.put(size, u.get("head_pic"));
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("uid", rec.get("uid"));
                row.put("geotable_id", c.state.ref.get("geotable_id"));
                row.put("title", rec.get("title"));
                row.put("address", Views.str(rec.get("address")));
                row.put("province", c.state.areaName(rec.get("province_id")));
                row.put("provinceid", Views.str(rec.get("province_id")));
                row.put("city", c.state.areaName(rec.get("city_id")));
                row.put("cityid", Views.str(rec.get("city_id")));
                row.put("district", c.state.areaName(rec.get("area_id")));
                row.put("areaid", Views.str(rec.get("area_id")));
                row.put("location", new double[]{Double.parseDouble(Views.str(rec.get("lng"))),
                    Double.parseDouble(Views.str(rec.get("lat")))});
                row.put("coord_type", 3);
                row.put("create_time", rec.get("created_at"));
                row.put("tags", k.get("name"));
                row.put("type", kind);
                row.put("pro_id", rec.get("id"));
                row.put("pro_type", k.get("identification"));
                row.put("pro_title", rec.get("title"));
                row.put("pro_status", rec.get("status"));
                row.put("pro_create_time", rec.get("created_at"));
                row.put("pro_new_close_time", Views.str(rec.get("end_time")));
                row.put("user_nick", u.get("nickname"));
                row.put("user_head_logo", logo);
                row.put("user_head_logo_str", u.get("head_pic"));
                row.put("direction", "");
                row.put("distance", (int) Math.round(d));
                row.put("weight", 0);
                far.put(row, d);
                rows.add(row);
            }
        }
        Collections.sort(rows, Comparator.comparing(far::get));
        int size = Math.max(1, c.intParam("page_size", 10));
        int from = Math.min(rows.size(), Math.max(0, c.intParam("page_index", 0)) * size);
        List<Map<String, Object>> page = rows.subList(from, Math.min(rows.size(), from + size));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 0);
        m.put("message", "成功");
        m.put("total", rows.size());
        m.put("size", page.size());
        m.put("contents", new ArrayList<Object>(page));
        return m;
    }

    private static Object lists(Call c, Map<String, Object> lists) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("lists", lists);
        return c.ok(d);
    }
}
