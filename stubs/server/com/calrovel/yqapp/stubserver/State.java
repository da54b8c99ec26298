package com.calrovel.yqapp.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The stub backend's memory: plain Java maps and lists kept in one root map, so a test running in
 * another class loader (a Robolectric sandbox) wraps the same root and sees the same data.
 * Records are maps of field name to value; ids are Integers from one counter.
 */
public class State {
    public final Map<String, Object> root;
    /** The reference data from stubdata.json. */
    public final Map<String, Object> ref;

    public final Map<Integer, Map<String, Object>> users;
    /** token → user id */
    public final Map<String, Integer> tokens;
    /** phone → last SMS code sent to it */
    public final Map<String, String> smsCodes;
    public final Map<Integer, Map<String, Object>> shares, needs, offers, orders, certificates, invoices;
    /** user id → wallet fields */
    public final Map<Integer, Map<String, Object>> wallets;
    /** wallet movements, collections, likes, follows: each entry a record */
    public final List<Map<String, Object>> walletRecords, collections, likes, follows;
    public final List<Map<String, Object>> feedback, reports, dayUses;
    /** stored path → upload record (path, name, url, bytes...) */
    public final Map<String, Map<String, Object>> uploads;
    private final AtomicInteger ids;

    public State(Map<String, Object> root) {
        this.root = root;
        synchronized (root) {
            if (!root.containsKey("ref")) {
                root.put("ref", readRef());
            }
            ref = map(root.get("ref"));
            users = part("users", new LinkedHashMap<Integer, Map<String, Object>>());
            tokens = part("tokens", new LinkedHashMap<String, Integer>());
            smsCodes = part("smsCodes", new LinkedHashMap<String, String>());
            shares = part("shares", new LinkedHashMap<Integer, Map<String, Object>>());
            needs = part("needs", new LinkedHashMap<Integer, Map<String, Object>>());
            offers = part("offers", new LinkedHashMap<Integer, Map<String, Object>>());
            orders = part("orders", new LinkedHashMap<Integer, Map<String, Object>>());
            certificates = part("certificates", new LinkedHashMap<Integer, Map<String, Object>>());
            invoices = part("invoices", new LinkedHashMap<Integer, Map<String, Object>>());
            wallets = part("wallets", new LinkedHashMap<Integer, Map<String, Object>>());
            walletRecords = part("walletRecords", new ArrayList<Map<String, Object>>());
            collections = part("collections", new ArrayList<Map<String, Object>>());
            likes = part("likes", new ArrayList<Map<String, Object>>());
            follows = part("follows", new ArrayList<Map<String, Object>>());
            feedback = part("feedback", new ArrayList<Map<String, Object>>());
            reports = part("reports", new ArrayList<Map<String, Object>>());
            dayUses = part("dayUses", new ArrayList<Map<String, Object>>());
            uploads = part("uploads", new LinkedHashMap<String, Map<String, Object>>());
            ids = part("ids", new AtomicInteger(1000));
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T part(String name, T empty) {
        if (!root.containsKey(name)) {
            root.put(name, empty);
        }
        return (T) root.get(name);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> refList(String key) {
        return (List<Map<String, Object>>) ref.get(key);
    }

    public String text(String key) {
        return String.valueOf(map(ref.get("texts")).get(key));
    }

    public int nextId() {
        return ids.incrementAndGet();
    }

    public String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public Map<String, Object> userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    /** The user with this phone, or null. */
    public Map<String, Object> userByPhone(String phone) {
        for (Map<String, Object> u : users.values()) {
            if (phone.equals(u.get("phone"))) {
                return u;
            }
        }
        return null;
    }

    /** The follow of uid (the follower) to followed (its attention_uid), or null. */
    public Map<String, Object> follow(Object uid, Object followed) {
        for (Map<String, Object> f : follows) {
            if (Views.str(uid).equals(Views.str(f.get("uid")))
                    && Views.str(followed).equals(Views.str(f.get("attention_uid")))) {
                return f;
            }
        }
        return null;
    }

    /** A new user known by phone; the account routes and tests make users through this. */
    public Map<String, Object> addUser(String phone) {
        Map<String, Object> u = new LinkedHashMap<>();
        int id = nextId();
        u.put("id", id);
        u.put("uid", id);
        u.put("phone", phone);
        u.put("name", "");
        u.put("nickname", phone);
        u.put("head_pic", "");
        u.put("sex", "0");
        u.put("authentication_state", "未认证");
        u.put("created_at", now());
        users.put(id, u);
        return u;
    }

    /** Issues a token that names the user in later requests. */
    public String newToken(Map<String, Object> user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, (Integer) user.get("id"));
        return token;
    }

    /** A published share: the fields as the app sends them, plus id, owner, status and times. */
    public Map<String, Object> addShare(Map<String, Object> user, Map<String, String> fields) {
        return add(shares, user, fields);
    }

    public Map<String, Object> addNeed(Map<String, Object> user, Map<String, String> fields) {
        return add(needs, user, fields);
    }

    private Map<String, Object> add(Map<Integer, Map<String, Object>> table, Map<String, Object> user,
                                    Map<String, String> fields) {
        Map<String, Object> r = new LinkedHashMap<String, Object>(fields);
        int id = nextId();
        r.put("id", id);
        r.put("uid", user.get("id"));
        r.put("status", "1");
        r.put("is_hot", "0");
        r.put("is_recommend", "0");
        r.put("browse_times", 0);
        r.put("created_at", now());
        r.put("updated_at", r.get("created_at"));
        table.put(id, r);
        return r;
    }

    /** The likes of one share or need ("share"/"need"), optionally only those of one user. */
    public int likeCount(String kind, Object proId, Object uid) {
        int n = 0;
        for (Map<String, Object> l : likes) {
            if (kind.equals(l.get("type")) && String.valueOf(proId).equals(String.valueOf(l.get("pro_id")))
                    && (uid == null || String.valueOf(uid).equals(String.valueOf(l.get("uid"))))) {
                n++;
            }
        }
        return n;
    }

    /** Name of a province, city or district id in the area tree ("" if unknown). */
    public String areaName(Object id) {
        return findName(refList("areas"), "v", "n", String.valueOf(id));
    }

    public String categoryName(Object id) {
        return findName(refList("categories"), "id", "name", String.valueOf(id));
    }

    @SuppressWarnings("unchecked")
    private static String findName(List<Map<String, Object>> tree, String idKey, String nameKey, String id) {
        if (tree == null) {
            return "";
        }
        for (Map<String, Object> n : tree) {
            if (id.equals(String.valueOf(n.get(idKey)))) {
                return String.valueOf(n.get(nameKey));
            }
            String found = findName((List<Map<String, Object>>) n.get("s"), idKey, nameKey, id);
            if (!found.isEmpty()) {
                return found;
            }
        }
        return "";
    }

    private static Object readRef() {
        try (Reader in = new InputStreamReader(State.class.getResourceAsStream("/stubdata.json"),
                StandardCharsets.UTF_8)) {
            return plain(new JsonParser().parse(in));
        } catch (Exception e) {
            throw new IllegalStateException("stubdata.json", e);
        }
    }

    /** Gson tree → maps, lists, Strings, Booleans, and Integer/Long/Double numbers. */
    static Object plain(JsonElement e) {
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                m.put(en.getKey(), plain(en.getValue()));
            }
            return m;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) {
                l.add(plain(x));
            }
            return l;
        }
        if (e.isJsonNull()) {
            return "";
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isNumber()) {
            String s = p.getAsString();
            if (s.contains(".") || s.contains("e") || s.contains("E")) {
                return p.getAsDouble();
            }
            long l = p.getAsLong();
            return l == (int) l ? (Object) (int) l : (Object) l;
        }
        return p.getAsString();
    }
}
