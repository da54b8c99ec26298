package com.calrovel.yqapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Home and map tabs: banners, news, the share and need lists, nearby data, the red packet; search,
 * categories, cities, banks; share and need details with likes, keeps, follows and offers.
 */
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
        // search, categories, news types, cities, banks
        r.on("share/list", HomeRoutes::sharesAndNeeds);
        r.on("user/search/hot/list", HomeRoutes::hotTerms);
        r.on("user/search/self/list", HomeRoutes::myTerms);
        r.on("user/search/self/delete", HomeRoutes::deleteTerms);
        r.on("share/category/menu", c -> lists(c, c.state.refList("categories")));
        r.on("news/module", c -> lists(c, c.state.refList("news_types")));
        r.on("common/banks", c -> lists(c, c.state.refList("banks")));
        r.on("common/area/v2", c -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("areas", c.state.refList("areas"));
            return c.ok(d);
        });
        r.on("user/location/hot/list", HomeRoutes::hotCities);
        // details, offers
        r.on("share/share/detail", c -> detail(c, "share", c.state.shares));
        r.on("share/need/detail", c -> detail(c, "need", c.state.needs));
        r.on("share/need/offer/list", HomeRoutes::offers);
        r.on("share/need/offer/select/supplier/list", HomeRoutes::sharesToOffer);
        r.on("share/need/offer/create", HomeRoutes::offer);
        // likes, keeps, follows
        r.on("user/likes/share_pro/create", c -> mark(c, c.state.likes, "share", c.param("supplier_id"), true));
        r.on("user/likes/share_pro/cancel", c -> mark(c, c.state.likes, "share", c.param("supplier_id"), false));
        r.on("user/collection/share_pro/create",
            c -> mark(c, c.state.collections, "share", c.param("supplier_id"), true));
        r.on("user/collection/share_pro/cancel",
            c -> mark(c, c.state.collections, "share", c.param("supplier_id"), false));
        r.on("user/collection/need_pro/create", c -> mark(c, c.state.collections, "need", c.param("need_id"), true));
        r.on("user/collection/need_pro/cancel", c -> mark(c, c.state.collections, "need", c.param("need_id"), false));
        r.on("user/attention/user/create", c -> follow(c, true));
        r.on("user/attention/user/cancel", c -> follow(c, false));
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

    /** Open shares and needs within nearby_km of lat/lng, keyword narrows them, nearest first, paged. */
    private static Object nearby(Call c) {
        String keyword = c.param("keyword");
        double lat = c.doubleParam("lat", 0);
        double lng = c.doubleParam("lng", 0);
        double km = ((Number) c.state.ref.get("nearby_km")).doubleValue();
        final Map<Map<String, Object>, Double> far = new IdentityHashMap<>();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String kind : new String[]{"share", "need"}) {
            Map<String, Object> k = State.map(State.map(c.state.ref.get("kinds")).get(kind));
            for (Map<String, Object> rec : ("share".equals(kind) ? c.state.shares : c.state.needs).values()) {
                double d = distance(rec, lat, lng);
                if ("1".equals(rec.get("status")) && d <= km * 1000
                        && (keyword.isEmpty() || Views.str(rec.get("title")).contains(keyword)
                            || Views.str(rec.get("description")).contains(keyword))) {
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
        boolean signedIn = c.state.userByToken(c.param("x")) != null;
        Map<String, Object> rp = State.map(c.state.ref.get("red_packet"));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("h5_url", rp.get("h5_url"));
        d.put("is_show", rp.get("is_show"));
        return Call.envelope(signedIn ? 0 : 112, c.state.text(signedIn ? "red_packet_user" : "red_packet_guest"), d);
    }

    /**
     * Baidu LBS cloud geosearch/v3/nearby: the open shares and needs within radius metres of
     * location=lng,lat, nearest first, page_index from 0, in the cloud's own reply shape.
     */
    private static Object geoSearch(Call c) {
        // Baidu's cloud geosearch requires an ak key and a geotable_id and searches the stored
        // geotable, but this stub checks neither parameter. It answers from the open shares and
        // needs held in State, and gives every row the geotable_id from the reference data rather
        // than the one the request sent.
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

    /**
     * Open shares and needs together (row.identification_name tells them apart): keyword, category,
     * is_hot=1 and the price range narrow them; has_sort_rule=true with sort_rule=DISTANCE sorts
     * nearest lat/lng first, else newest first. A first-page keyword search is kept for the search
     * screen's hot terms and the user's history.
     */
    private static Object sharesAndNeeds(Call c) {
        Map<String, Object> me = c.user();
        String keyword = c.param("keyword");
        if (!keyword.isEmpty() && c.intParam("page", 1) == 1) {
            Map<String, Object> search = new LinkedHashMap<>();
            search.put("id", c.state.nextId());
            search.put("uid", me == null ? "" : me.get("id"));
            search.put("keyword", keyword);
            search.put("created_at", c.state.now());
            searches(c.state).add(search);
        }
        double min = c.doubleParam("search_minimum_price", Double.NEGATIVE_INFINITY);
        double max = c.doubleParam("search_highest_price", Double.POSITIVE_INFINITY);
        final double lat = c.doubleParam("lat", 0);
        final double lng = c.doubleParam("lng", 0);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String kind : new String[]{"share", "need"}) {
            for (Map<String, Object> rec : ("share".equals(kind) ? c.state.shares : c.state.needs).values()) {
                double price;
                try {
                    price = Double.parseDouble(Views.str(rec.get("share".equals(kind) ? "share_unit_price"
                            : "expected_unit_price")));
                } catch (NumberFormatException e) {
                    price = 0;
                }
                if ("1".equals(rec.get("status"))
                        && (keyword.isEmpty() || Views.str(rec.get("title")).contains(keyword)
                            || Views.str(rec.get("description")).contains(keyword))
                        && (c.param("category_id").isEmpty()
                            || c.param("category_id").equals(Views.str(rec.get("category_id"))))
                        && (!"1".equals(c.param("is_hot")) || "1".equals(rec.get("is_hot")))
                        && price >= min && price <= max) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("kind", kind);
                    row.put("rec", rec);
                    rows.add(row);
                }
            }
        }
        Comparator<Map<String, Object>> newest = Comparator
                .comparing((Map<String, Object> m) -> Views.str(State.map(m.get("rec")).get("created_at")))
                .thenComparing(m -> Integer.valueOf(Views.str(State.map(m.get("rec")).get("id"))));
        if ("true".equals(c.param("has_sort_rule")) && "DISTANCE".equals(c.param("sort_rule"))) {
            Collections.sort(rows, Comparator.comparing(m -> distance(State.map(m.get("rec")), lat, lng)));
        } else {
            Collections.sort(rows, "asc".equals(c.param("sort_type")) ? newest : newest.reversed());
        }
        List<Object> query = new ArrayList<>();
        for (Map<String, Object> m : rows) {
            String kind = Views.str(m.get("kind"));
            Map<String, Object> rec = State.map(m.get("rec"));
            Map<String, Object> detail = "share".equals(kind) ? Views.share(c.state, rec) : Views.need(c.state, rec);
            if ("need".equals(kind)) {
                // a need has no share price: the list reads expected_unit_price and qty_unit instead
                detail.remove("share_unit_price");
                detail.remove("original_price");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("is_likes", me != null && c.state.likeCount(kind, rec.get("id"), me.get("id")) > 0);
            row.put("identification_name", State.map(State.map(c.state.ref.get("kinds")).get(kind)).get("name"));
            row.put("user_info", Views.userInfo(c.state, rec.get("uid")));
            row.put("detail", detail);
            query.add(row);
        }
        return lists(c, Views.page(query, c));
    }

    /** Searches kept by share/list: {id, uid ("" for a guest), keyword, created_at}. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> searches(State s) {
        return (List<Map<String, Object>>) s.root.computeIfAbsent("searches", k -> new ArrayList<Object>());
    }

    /** The terms searched most, by everyone; ties go to the latest searched. */
    private static Object hotTerms(Call c) {
        final Map<String, Integer> count = new LinkedHashMap<>();
        final Map<String, Integer> last = new LinkedHashMap<>();
        for (Map<String, Object> s : searches(c.state)) {
            String k = Views.str(s.get("keyword"));
            count.put(k, count.containsKey(k) ? count.get(k) + 1 : 1);
            last.put(k, (Integer) s.get("id"));
        }
        List<String> terms = new ArrayList<>(count.keySet());
        Collections.sort(terms, Comparator.comparing((String k) -> count.get(k)).thenComparing(last::get).reversed());
        List<Object> query = new ArrayList<>();
        for (String k : terms) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", last.get(k));
            row.put("keyword", k);
            row.put("search_count", count.get(k));
            query.add(row);
        }
        return lists(c, Views.page(query, c));
    }

    /** The token's user's own search terms, newest first, each once; none for a guest. */
    private static Object myTerms(Call c) {
        Map<String, Object> me = c.user();
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> s : searches(c.state)) {
            if (me != null && Views.str(me.get("id")).equals(Views.str(s.get("uid")))) {
                mine.add(0, s);
            }
        }
        List<Object> query = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Map<String, Object> s : mine) {
            if (!seen.contains(Views.str(s.get("keyword")))) {
                seen.add(Views.str(s.get("keyword")));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", s.get("id"));
                row.put("detail", s);
                query.add(row);
            }
        }
        return lists(c, Views.page(query, c));
    }

    /** Deletes one of the user's search terms by id, or all of them when id is empty. */
    private static Object deleteTerms(Call c) {
        Map<String, Object> me = c.user();
        if (me == null) {
            return c.expired();
        }
        for (Iterator<Map<String, Object>> it = searches(c.state).iterator(); it.hasNext(); ) {
            Map<String, Object> s = it.next();
            if (Views.str(me.get("id")).equals(Views.str(s.get("uid")))
                    && (c.param("id").isEmpty() || c.param("id").equals(Views.str(s.get("id"))))) {
                it.remove();
            }
        }
        return c.ok(new LinkedHashMap<String, Object>());
    }

    /** The cities of the area tree marked hot_city=1. */
    private static Object hotCities(Call c) {
        List<Object> query = new ArrayList<>();
        for (Map<String, Object> province : c.state.refList("areas")) {
            for (Object o : (List<?>) province.get("s")) {
                Map<String, Object> city = State.map(o);
                if ("1".equals(city.get("hot_city"))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("id", city.get("v"));
                    row.put("city_id", Views.str(city.get("v")));
                    row.put("name", city.get("n"));
                    query.add(row);
                }
            }
        }
        return lists(c, Views.page(query, c));
    }

    /**
     * One share or need with its pictures, certificates and names, the owner, and the viewer's
     * like, keep and follow; each view counts in browse_times.
     */
    private static Object detail(Call c, String kind, Map<Integer, Map<String, Object>> table) {
        Map<String, Object> rec = table.get(c.intParam("id", -1));
        if (rec == null) {
            return c.fail(1, c.state.text("not_found"));
        }
        int seen;
        try {
            seen = Integer.parseInt(Views.str(rec.get("browse_times")));
        } catch (NumberFormatException e) {
            seen = 0;
        }
        rec.put("browse_times", seen + 1);
        Map<String, Object> me = c.user();
        Object myId = me == null ? null : me.get("id");
        Map<String, Object> d = "share".equals(kind) ? Views.share(c.state, rec) : Views.need(c.state, rec);
        JsonArray main = new JsonArray();
        if (!Views.str(rec.get("product_main_img_json")).isEmpty()) {
            main.add(Views.str(rec.get("product_main_img_json")));
        }
        d.put("product_main_img_json", Views.images(c.state, main.toString(), rec.get("id")));
        // the detail reads its picture lists as arrays, empty ones too
        if ("".equals(d.get("other_images"))) {
            d.put("other_images", new ArrayList<Object>());
        }
        d.put("qualification_img_json", certificates(c.state, rec));
        d.put("range_name", rangeName(c.state, rec.get("range_id")));
        d.put("transaction_mode_name", "");
        Object invoice = State.map(c.state.ref.get("invoice_reqs")).get(Views.str(rec.get("invoice_req_id")));
        d.put("invoice_req_name", invoice == null ? "" : invoice);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("self", myId != null && myId.equals(rec.get("uid")));
        data.put("is_likes", myId != null && c.state.likeCount(kind, rec.get("id"), myId) > 0);
        data.put("is_collection", myId != null && find(c.state.collections, kind, rec.get("id"), myId) != null);
        data.put("is_attention", myId != null && c.state.follow(myId, rec.get("uid")) != null);
        data.put("user_info", Views.userInfo(c.state, rec.get("uid")));
        data.put("detail", d);
        return c.ok(data);
    }

    /**
     * The share's certificates (qualification_img_json holds their ids; a certificate keeps its
     * picture's path in image_name) as the detail shows them.
     */
    private static Object certificates(State s, Map<String, Object> rec) {
        List<Map<String, Object>> list = new ArrayList<>();
        try {
            JsonElement ids = new JsonParser().parse(Views.str(rec.get("qualification_img_json")));
            for (JsonElement id : ids.isJsonArray() ? ids.getAsJsonArray() : new JsonArray()) {
                Map<String, Object> cert = s.certificates.get(Integer.valueOf(id.getAsString()));
                if (cert != null) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", cert.get("id"));
                    m.put("supplier_id", rec.get("id"));
                    m.put("certificate_id", cert.get("id"));
                    m.put("path", Views.str(cert.get("image_name")));
                    m.put("url", Views.imageUrl(s, Views.str(cert.get("image_name"))));
                    list.add(m);
                }
            }
        } catch (RuntimeException ignored) {
            // not a list of ids: no certificates
        }
        return list.isEmpty() ? "" : list;
    }

    private static String rangeName(State s, Object rangeId) {
        for (Map<String, Object> r : s.refList("ranges")) {
            if (Views.str(r.get("id")).equals(Views.str(rangeId))) {
                // as the app labels a range: "5公里", or the unit alone when range is 0 ("同城")
                return (Integer.parseInt(Views.str(r.get("range"))) > 0 ? Views.str(r.get("range")) : "")
                        + Views.str(r.get("range_unit"));
            }
        }
        return "";
    }

    /** The offers made on one need, newest first, each with its share's title and the offerer. */
    private static Object offers(Call c) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> o : c.state.offers.values()) {
            if (c.param("need_id").equals(Views.str(o.get("need_id")))) {
                found.add(o);
            }
        }
        List<Object> query = new ArrayList<>();
        for (Map<String, Object> o : Views.byTime(found, "created_at", c)) {
            Map<String, Object> share = c.state.shares.get((Integer) o.get("supplier_id"));
            Map<String, Object> row = new LinkedHashMap<>(o);
            row.put("supplier_title", share == null ? "" : share.get("title"));
            row.put("user_info", Views.userInfo(c.state, o.get("uid")));
            query.add(row);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("need_id", c.param("need_id"));
        d.put("lists", Views.page(query, c));
        return c.ok(d);
    }

    /** The user's open shares not yet offered on need_id, newest first. */
    private static Object sharesToOffer(Call c) {
        Map<String, Object> me = c.user();
        if (me == null) {
            return c.expired();
        }
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> rec : c.state.shares.values()) {
            if (me.get("id").equals(rec.get("uid")) && "1".equals(rec.get("status"))
                    && findOffer(c.state, c.param("need_id"), rec.get("id")) == null) {
                mine.add(rec);
            }
        }
        List<Object> query = new ArrayList<>();
        for (Map<String, Object> rec : Views.byTime(mine, "created_at", c)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("detail", Views.share(c.state, rec));
            query.add(row);
        }
        return lists(c, Views.page(query, c));
    }

    /** Offers the user's shares (supplier_ids, a JSON array of ids) on an open need of another user. */
    private static Object offer(Call c) {
        Map<String, Object> me = c.user();
        if (me == null) {
            return c.expired();
        }
        Map<String, Object> need = c.state.needs.get(c.intParam("need_id", -1));
        if (need == null || !"1".equals(need.get("status"))) {
            return c.fail(1, c.state.text("not_found"));
        }
        if (me.get("id").equals(need.get("uid"))) {
            return c.fail(1, c.state.text("offer_own_need"));
        }
        List<Integer> ids = new ArrayList<>();
        try {
            for (JsonElement e : new JsonParser().parse(c.param("supplier_ids")).getAsJsonArray()) {
                ids.add(Integer.valueOf(e.getAsString()));
            }
        } catch (RuntimeException e) {
            ids.clear();
        }
        if (ids.isEmpty()) {
            return c.fail(1, c.state.text("offer_none"));
        }
        for (Integer id : ids) {
            Map<String, Object> share = c.state.shares.get(id);
            if (share == null || !me.get("id").equals(share.get("uid"))) {
                return c.fail(1, c.state.text("not_found"));
            }
        }
        for (Integer id : ids) {
            if (findOffer(c.state, need.get("id"), id) == null) {
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("id", c.state.nextId());
                o.put("need_id", need.get("id"));
                o.put("supplier_id", id);
                o.put("uid", me.get("id"));
                o.put("status", "1");
                o.put("created_at", c.state.now());
                o.put("updated_at", o.get("created_at"));
                c.state.offers.put((Integer) o.get("id"), o);
            }
        }
        return c.ok(new LinkedHashMap<String, Object>());
    }

    private static Map<String, Object> findOffer(State s, Object needId, Object shareId) {
        for (Map<String, Object> o : s.offers.values()) {
            if (Views.str(needId).equals(Views.str(o.get("need_id")))
                    && Views.str(shareId).equals(Views.str(o.get("supplier_id")))) {
                return o;
            }
        }
        return null;
    }

    /**
     * A like or keep of the token's user on a share or need: {id, type, pro_id, uid, created_at}.
     * Creating one twice or cancelling a missing one changes nothing.
     */
    private static Object mark(Call c, List<Map<String, Object>> table, String kind, String proId, boolean on) {
        Map<String, Object> me = c.user();
        if (me == null) {
            return c.expired();
        }
        Map<String, Object> rec = null;
        try {
            rec = ("share".equals(kind) ? c.state.shares : c.state.needs).get(Integer.valueOf(proId.trim()));
        } catch (NumberFormatException ignored) {
            // no such record
        }
        if (rec == null) {
            return c.fail(1, c.state.text("not_found"));
        }
        Map<String, Object> mark = find(table, kind, rec.get("id"), me.get("id"));
        if (on && mark == null) {
            mark = new LinkedHashMap<>();
            mark.put("id", c.state.nextId());
            mark.put("type", kind);
            mark.put("pro_id", rec.get("id"));
            mark.put("uid", me.get("id"));
            mark.put("created_at", c.state.now());
            table.add(mark);
        } else if (!on && mark != null) {
            table.remove(mark);
        }
        return c.ok(new LinkedHashMap<String, Object>());
    }

    private static Map<String, Object> find(List<Map<String, Object>> table, String kind, Object proId, Object uid) {
        for (Map<String, Object> m : table) {
            if (kind.equals(m.get("type")) && Views.str(proId).equals(Views.str(m.get("pro_id")))
                    && Views.str(uid).equals(Views.str(m.get("uid")))) {
                return m;
            }
        }
        return null;
    }

    /** Follows: {id, uid (the follower), attention_uid (the one followed), created_at}. */
    private static Object follow(Call c, boolean on) {
        Map<String, Object> me = c.user();
        if (me == null) {
            return c.expired();
        }
        Map<String, Object> other = c.state.users.get(c.intParam("uid", -1));
        if (other == null) {
            return c.fail(1, c.state.text("not_found"));
        }
        if (other == me) {
            return c.fail(1, c.state.text("follow_self"));
        }
        Map<String, Object> f = c.state.follow(me.get("id"), other.get("id"));
        if (on && f == null) {
            f = new LinkedHashMap<>();
            f.put("id", c.state.nextId());
            f.put("uid", me.get("id"));
            f.put("attention_uid", other.get("id"));
            f.put("created_at", c.state.now());
            c.state.follows.add(f);
        } else if (!on && f != null) {
            c.state.follows.remove(f);
        }
        return c.ok(new LinkedHashMap<String, Object>());
    }

    private static Object lists(Call c, Object lists) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("lists", lists);
        return c.ok(d);
    }
}
