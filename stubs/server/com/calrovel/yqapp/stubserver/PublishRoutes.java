package com.calrovel.yqapp.stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Publishing: the shares and needs the release screens create (the form as sent, owned by the
 * token's user, open at once) and the share ranges those screens offer. The lists and details
 * that show them are in HomeRoutes, open and close in MeListRoutes.
 */
final class PublishRoutes {
    private PublishRoutes() {
    }

    static void register(Router r) {
        r.on("share/share/create", c -> create(c, "share"));
        r.on("share/need/create", c -> create(c, "need"));
        r.on("share/range/list", c -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("lists", c.state.refList("ranges"));
            return c.ok(d);
        });
    }

    /** A share or need of the token's user: a title and a known category; a share also a main picture. */
    private static Object create(Call c, String kind) {
        Map<String, Object> me = c.user();
        if (me == null) {
            return c.expired();
        }
        if (c.param("title").trim().isEmpty()) {
            return c.fail(1, "请填写标题");
        }
        if (c.state.categoryName(c.param("category_id")).isEmpty()) {
            return c.fail(1, "请选择分类");
        }
        if ("share".equals(kind) && c.param("product_main_img_json").isEmpty()) {
            return c.fail(1, "请上传主图");
        }
        Map<String, Object> rec = "share".equals(kind) ? c.state.addShare(me, c.params) : c.state.addNeed(me, c.params);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", rec.get("id"));
        return c.ok(d);
    }
}
