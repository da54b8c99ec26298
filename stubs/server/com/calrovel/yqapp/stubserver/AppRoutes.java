package com.calrovel.yqapp.stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/** App-wide calls: the day-use record, the version check, the map table's id. */
final class AppRoutes {
    private AppRoutes() {
    }

    static void register(Router r) {
        // /dataanalysis/active/record: one record per call, by the token's user if any
        r.on("active/record", c -> {
            Map<String, Object> u = c.user();
            Map<String, Object> use = new LinkedHashMap<String, Object>(c.params);
            use.put("uid", u == null ? "" : u.get("id"));
            use.put("created_at", c.state.now());
            c.state.dayUses.add(use);
            return c.ok(new LinkedHashMap<String, Object>());
        });
        r.on("common/android_version", c -> c.ok(c.state.ref.get("app_version")));
        r.on("baidu/map/geotable/config", c -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("geotable_id", c.state.ref.get("geotable_id"));
            return c.ok(d);
        });
    }
}
