package com.calrovel.yqapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The me tab's lists: collections and likes, follows and fans, feedback, offers, invoices,
 * certification, qualifications, my releases, reports.
 * Collections and likes are records {id, uid, type ("share"/"need"), pro_id, created_at}, follows
 * {id, uid (follower), attention_uid (followed), created_at}, offers {id, uid, need_id, supplier_id, status
 * ("1" open, "2" closed), created_at, updated_at}. A user's certified_status ("0".."7", as the
 * certification centre reads it) moves to "3" (personal under review) or "4" (company under
 * review) here; the review itself is staff work, outside the app.
 */
final class MeListRoutes {
    /** The fields the offers list reads from a need (share_need_info); unset ones read as "". */
    private static final String[] NEED_INFO = {"id", "title", "category_id", "industry_id", "qty", "qty_unit",
        "bill_method_id", "start_time", "end_time", "expected_unit_price", "price_unit", "expected_total_price",
        "province_id", "city_id", "area_id", "address", "range_id", "contact", "contact_phone",
        "contact_telphone", "invoice_req_id", "release_type_id", "description", "uid", "browse_times",
        "like_number", "lat", "lng", "transaction_mode_id", "status", "qualification_req", "created_at",
        "updated_at", "deleted_at", "identification", "poi_id", "geotable_id"};
    private static final Map<String, String> OFFER_STATUS = new LinkedHashMap<>();
    /** The follow record's key for the one followed (HomeRoutes makes follows). */
    private static final String FOLLOWED = "attention_uid";

    static {
        OFFER_STATUS.put("1", "报价中");
        OFFER_STATUS.put("2", "已关闭");
    }

    private MeListRoutes() {
    }

    static void register(Router r) {
        r.on("user/collection/list", c -> keptList(c, c.state.collections));
        r.on("user/likes/list", c -> keptList(c, c.state.likes));
        r.on("user/collection/delete", c -> deleteKept(c, c.state.collections));
        r.on("user/likes/delete", c -> deleteKept(c, c.state.likes));
        r.on("user/attention/user/list", c -> follows(c, true));
        r.on("user/attention/fans/list", c -> follows(c, false));
        r.on("helper/feedback/create", MeListRoutes::feedback);
        r.on("share/need/offer/my_offers", MeListRoutes::myOffers);
        r.on("share/need/offer/close", MeListRoutes::closeOffer);
        r.on("user/invoice/list", MeListRoutes::invoices);
        r.on("user/invoice/create", c -> saveInvoice(c, null));
        r.on("user/invoice/put", c -> saveInvoice(c, c.param("id")));
        r.on("user/invoice/receipt_address/put", MeListRoutes::invoiceAddress);
        r.on("common/enterprise_tags/v2", c -> data(c, "lists", c.state.refList("enterprise_tags")));
        r.on("user/certify/person/create", MeListRoutes::certifyPerson);
        r.on("user/certify/company/create", MeListRoutes::certifyCompany);
        r.on("user/certificate/list", MeListRoutes::certificates);
        r.on("user/certificate/create", MeListRoutes::addCertificate);
        r.on("user/certificate/delete", MeListRoutes::deleteCertificate);
        r.on("share/share/close", c -> openClose(c, c.state.shares, "2"));
        r.on("share/share/open", c -> openClose(c, c.state.shares, "1"));
        r.on("share/need/close", c -> openClose(c, c.state.needs, "2"));
        r.on("share/need/open", c -> openClose(c, c.state.needs, "1"));
        r.on("share/share/supplier/{id}/orders", MeListRoutes::appointments);
        r.on("user/report", MeListRoutes::report);
    }

    /** My collections or likes whose share or need still exists, newest first, paged. */
    private static Object keptList(Call c, List<Map<String, Object>> table) {
        Map<String, Object> me = c.user();
        if (me == null) {
            return c.expired();
        }
        // the app sends its tab letter ("C"/"U") as type; only a kind narrows the list
        String kind = c.param("type");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> kept : table) {
            Map<String, Object> pro = pro(c.state, kept);
            if (same(kept.get("uid"), me.get("id")) && pro != null
                    && (!"share".equals(kind) && !"need".equals(kind) || kind.equals(kept.get("type")))) {
                rows.add(kept);
            }
        }
        List<Object> query = new ArrayList<>();
        for (Map<String, Object> kept : Views.byTime(rows, "created_at", c)) {
            Map<String, Object> pro = pro(c.state, kept);
            boolean share = "share".equals(kept.get("type"));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("id", pro.get("id"));
            info.put("title", Views.str(pro.get("title")));
            info.put("description", Views.str(pro.get("description")));
            info.put(share ? "share_unit_price" : "expected_unit_price",
                    Views.str(pro.get(share ? "share_unit_price" : "expected_unit_price")));
            info.put("price_unit", Views.str(pro.get("price_unit")));
            String main = Views.str(pro.get("product_main_img_json"));
            info.put("product_imgs", list(Views.images(c.state, main.isEmpty() ? "[]" : "[\"" + main + "\"]", pro.get("id"))));
            info.put("product_images", list(Views.images(c.state, pro.get("other_images"), pro.get("id"))));
            Map<String, Object> detail = new LinkedHashMap<>();
            for (String key : new String[]{"id", "uid", "type", "pro_id", "created_at"}) {
                detail.put(key, kept.get(key));
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("pro_info", info);
            row.put("detail", detail);
            row.put("user_info", Views.userInfo(c.state, pro.get("uid")));
            query.add(row);
        }
        return data(c, "lists", Views.page(query, c));
    }

    private static Map<String, Object> pro(State s, Map<String, Object> kept) {
        Map<Integer, Map<String, Object>> t = "share".equals(kept.get("type")) ? s.shares : s.needs;
        try {
            return t.get(Integer.valueOf(Views.str(kept.get("pro_id"))));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** ids: a JSON array of record ids; only my own records go. */
    private static Object deleteKept(Call c, List<Map<String, Object>> table) {
        Map<String, Object> me = c.user();
        if (me == null) {
            return c.expired();
        }
        List<String> ids = new ArrayList<>();
        try {
            JsonArray a = new JsonParser().parse(c.param("ids")).getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                ids.add(a.get(i).getAsString());
            }
        } catch (RuntimeException e) {
            return c.fail(1, "请选择要删除的选项");
        }
        int n = 0;
        for (Iterator<Map<String, Object>> it = table.iterator(); it.hasNext(); ) {
            Map<String, Object> kept = it.next();
            if (same(kept.get("uid"), me.get("id")) && ids.contains(Views.str(kept.get("id")))) {
                it.remove();
                n++;
            }
        }
        return n == 0 ? c.fail(1, "没有可删除的记录") : Call.envelope(0, "删除成功", new LinkedHashMap<String, Object>());
    }

    /** Whom I follow (following) or who follows me, newest first, paged, with counts and mutuality. */
    private static Object follows(Call c, boolean following) {
        Map<String, Object> me = c.user();
        if (me == null) {
            return c.expired();
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> f : c.state.follows) {
            if (same(f.get(following ? "uid" : FOLLOWED), me.get("id"))) {
                rows.add(f);
            }
        }
        List<Object> query = new ArrayList<>();
        for (Map<String, Object> f : Views.byTime(rows, "created_at", c)) {
            Object other = f.get(following ? FOLLOWED : "uid");
            boolean mutual = following ? c.state.follow(other, me.get("id")) != null
                    : c.state.follow(me.get("id"), other) != null;
            int shares = 0;
            for (Map<String, Object> s : c.state.shares.values()) {
                shares += same(s.get("uid"), other) ? 1 : 0;
            }
            int fans = 0;
            for (Map<String, Object> g : c.state.follows) {
                fans += same(g.get(FOLLOWED), other) ? 1 : 0;
            }
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("id", f.get("id"));
            detail.put("uid", f.get("uid"));
            detail.put("fid", f.get(FOLLOWED));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("user_info", Views.userInfo(c.state, other));
            row.put("detail", detail);
            row.put("share_count", shares);
            row.put("fans_count", fans);
            row.put("is_attention", mutual);
            row.put("is_cover_attention", mutual);
            query.add(row);
        }
        return data(c, "lists", Views.page(query, c));
    }

    private static Object feedback(Call c) {
        Map<String, Object> me = c.user();
        if (me == null) {
            return c.expired();
        }
        if (c.param("content").trim().isEmpty()) {
            return c.fail(1, "请填写反馈内容");
        }
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("id", c.state.nextId());
        f.put("uid", me.get("id"));
        f.put("content", c.param("content"));
        f.put("created_at", c.state.now());
        c.state.feedback.add(f);
        return Call.envelope(0, "感谢您的反馈", new LinkedHashMap<String, Object>());
    }

    /** The offers I made, with the need each was made to; by time (direction), paged in data.data. */
    private static Object myOffers(Call c) {
        Map<String, Object> me = c.user();
        if (me == null) {
            return c.expired();
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> o : c.state.offers.values()) {
            if (same(o.get("uid"), me.get("id")) && need(c.state, o) != null) {
                rows.add(o);
            }
        }
        c.params.put("sort_type", c.param("direction"));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> o : Views.byTime(rows, "created_at", c)) {
            Map<String, Object> info = Views.need(c.state, need(c.state, o));
            for (String key : NEED_INFO) {
                if (!info.containsKey(key)) {
                    info.put(key, "");
                }
            }
            Map<String, Object> row = new LinkedHashMap<>();
            for (String key : new String[]{"id", "uid", "supplier_id", "need_id", "created_at", "updated_at"}) {
                row.put(key, Views.str(o.get(key)));
            }
            // the app shows status as the text and compares it with 已关闭
            row.put("status", OFFER_STATUS.get(Views.str(o.get("status"))));
            row.put("status_alias", row.get("status"));
            row.put("share_need_info", info);
            list.add(row);
        }
        return c.ok(paged(list, c));
    }

    private static Map<String, Object> need(State s, Map<String, Object> offer) {
        try {
            return s.needs.get(Integer.valueOf(Views.str(offer.get("need_id"))));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Object closeOffer(Call c) {
        Map<String, Object> me = c.user();
        if (me == null) {
            return c.expired();
        }
        Map<String, Object> o = c.state.offers.get(c.intParam("id", -1));
        if (o == null || !same(o.get("uid"), me.get("id"))) {
            return c.fail(1, "报价不存在");
        }
        if ("2".equals(Views.str(o.get("status")))) {
            return c.fail(1, "报价已关闭");
        }
        o.put("status", "2");
        o.put("updated_at", c.state.now());
        return Call.envelope(0, "关闭成功", new LinkedHashMap<String, Object>());
    }

    /** My invoice details with their mailing address, paged as data.lists. */
    private static Object invoices(Call c) {
        Map<String, Object> me = c.user();
        if (me == null) {
            return c.expired();
        }
        List<Object> query = new ArrayList<>();
        for (Map<String, Object> inv : c.state.invoices.values()) {
            if (!same(inv.get("uid"), me.get("id"))) {
                continue;
            }
            Map<String, Object> info = new LinkedHashMap<>();
            for (String key : new String[]{"id", "uid", "company", "code", "reg_address", "reg_phone", "bank",
                "bank_accont", "status", "created_at"}) {
                info.put(key, inv.get(key));
            }
            info.put("status_name", "已保存");
            Map<String, Object> accept = new LinkedHashMap<>();
            for (String key : new String[]{"accept_name", "accept_phone", "province_id", "city_id", "area_id", "address"}) {
                accept.put(key, Views.str(inv.get(key)));
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("invoice_info", info);
            row.put("has_accept_info", inv.containsKey("accept_name"));
            row.put("accept_info", accept);
            query.add(row);
        }
        return data(c, "lists", Views.page(query, c));
    }

    /** Creates (id null) or updates my invoice details; every field is required. */
    private static Object saveInvoice(Call c, String id) {
        Map<String, Object> me = c.user();
        if (me == null) {
            return c.expired();
        }
        List<String> keys = Arrays.asList("company", "code", "reg_address", "reg_phone", "bank", "bank_accont");
        for (String key : keys) {
            if (c.param(key).trim().isEmpty()) {
                return c.fail(1, "请填写完整的发票信息");
            }
        }
        Map<String, Object> inv;
        if (id == null) {
            inv = new LinkedHashMap<>();
            inv.put("id", c.state.nextId());
            inv.put("uid", me.get("id"));
            inv.put("status", "1");
            inv.put("created_at", c.state.now());
            c.state.invoices.put((Integer) inv.get("id"), inv);
        } else {
            inv = c.state.invoices.get(c.intParam("id", -1));
            if (inv == null || !same(inv.get("uid"), me.get("id"))) {
                return c.fail(1, "发票信息不存在");
            }
        }
        for (String key : keys) {
            inv.put(key, c.param(key));
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", inv.get("id"));
        return Call.envelope(0, "保存成功", d);
    }

    private static Object invoiceAddress(Call c) {
        Map<String, Object> me = c.user();
        if (me == null) {
            return c.expired();
        }
        Map<String, Object> inv = c.state.invoices.get(c.intParam("id", -1));
        if (inv == null || !same(inv.get("uid"), me.get("id"))) {
            return c.fail(1, "请先填写发票信息");
        }
        for (String key : new String[]{"accept_name", "accept_phone", "province_id", "city_id", "area_id", "address"}) {
            if (c.param(key).trim().isEmpty()) {
                return c.fail(1, "请填写完整的邮寄地址");
            }
        }
        if (c.state.areaName(c.param("area_id")).isEmpty()) {
            return c.fail(1, "地区不存在");
        }
        for (String key : new String[]{"accept_name", "accept_phone", "province_id", "city_id", "area_id", "address"}) {
            inv.put(key, c.param(key));
        }
        return Call.envelope(0, "保存成功", new LinkedHashMap<String, Object>());
    }

    /** Personal certification: name, ID type and number, both ID photos; then under review. */
    private static Object certifyPerson(Call c) {
        Map<String, Object> me = c.user();
        if (me == null) {
            return c.expired();
        }
        String status = Views.str(me.get("certified_status"));
        if (!status.isEmpty() && !"0".equals(status) && !"6".equals(status)) {
            return c.fail(1, "已提交过实名认证");
        }
        if (c.param("name").isEmpty() || c.param("cert_id").isEmpty()
                || !c.files.containsKey("front_image") || !c.files.containsKey("back_image")) {
            return c.fail(1, "请填写完整的认证信息");
        }
        Map<String, Object> cert = new LinkedHashMap<String, Object>(c.params);
        cert.put("front_image", keep(c, "front_image"));
        cert.put("back_image", keep(c, "back_image"));
        cert.put("created_at", c.state.now());
        me.put("certify_person", cert);
        me.put("certified_status", "3");
        return Call.envelope(0, "提交成功，请等待审核", new LinkedHashMap<String, Object>());
    }

    /** Company certification, open once the personal one has passed ("1" or "7"); then under review. */
    private static Object certifyCompany(Call c) {
        Map<String, Object> me = c.user();
        if (me == null) {
            return c.expired();
        }
        String status = Views.str(me.get("certified_status"));
        if (!"1".equals(status) && !"7".equals(status)) {
            return c.fail(1, "请先通过实名认证");
        }
        for (String key : new String[]{"name", "trade_type_id", "area_id", "legal_person", "license_num",
            "bank_public_num", "bank_area_id", "bank_brance_name"}) {
            if (c.param(key).isEmpty()) {
                return c.fail(1, "请填写完整的认证信息");
            }
        }
        if (!c.files.containsKey("business_license_image") || !c.files.containsKey("cert_official_image")) {
            return c.fail(1, "请上传营业执照和认证公函");
        }
        Map<String, Object> cert = new LinkedHashMap<String, Object>(c.params);
        for (String part : new ArrayList<>(c.files.keySet())) {
            cert.put(part, keep(c, part));
        }
        cert.put("created_at", c.state.now());
        me.put("certify_company", cert);
        me.put("certified_status", "4");
        return Call.envelope(0, "提交成功，请等待审核", new LinkedHashMap<String, Object>());
    }

    /** My certificates, newest first, paged; valid=1/0 keeps the unexpired/expired ones. */
    private static Object certificates(Call c) {
        Map<String, Object> me = c.user();
        if (me == null) {
            return c.expired();
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> certificate : c.state.certificates.values()) {
            if (same(certificate.get("uid"), me.get("id"))
                    && (c.param("valid").isEmpty() || c.param("valid").equals(valid(c, certificate)))) {
                rows.add(certificate);
            }
        }
        List<Object> query = new ArrayList<>();
        for (Map<String, Object> certificate : Views.byTime(rows, "created_at", c)) {
            Map<String, Object> detail = new LinkedHashMap<>(certificate);
            detail.put("image_name", Views.imageUrl(c.state, Views.str(certificate.get("image_name"))));
            detail.put("valid", valid(c, certificate));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("detail", detail);
            query.add(row);
        }
        return data(c, "lists", Views.page(query, c));
    }

    private static String valid(Call c, Map<String, Object> certificate) {
        String until = Views.str(certificate.get("invalid_time"));
        return until.isEmpty() || until.compareTo(c.state.now()) > 0 ? "1" : "0";
    }

    /** certificate_name (required), certificate_level, invalid_time and one image file. */
    private static Object addCertificate(Call c) {
        Map<String, Object> me = c.user();
        if (me == null) {
            return c.expired();
        }
        if (c.param("certificate_name").trim().isEmpty() || c.files.isEmpty()) {
            return c.fail(1, "请填写证书名称并上传证书照片");
        }
        Map<String, Object> certificate = new LinkedHashMap<>();
        certificate.put("id", c.state.nextId());
        certificate.put("uid", me.get("id"));
        certificate.put("certificate_name", c.param("certificate_name"));
        certificate.put("certificate_level", c.param("certificate_level"));
        certificate.put("invalid_time", c.param("invalid_time"));
        certificate.put("image_name", keep(c, c.files.keySet().iterator().next()));
        certificate.put("created_at", c.state.now());
        c.state.certificates.put((Integer) certificate.get("id"), certificate);
        return Call.envelope(0, "添加成功", new LinkedHashMap<String, Object>());
    }

    private static Object deleteCertificate(Call c) {
        Map<String, Object> me = c.user();
        if (me == null) {
            return c.expired();
        }
        Map<String, Object> certificate = c.state.certificates.get(c.intParam("certificate_id", -1));
        if (certificate == null || !same(certificate.get("uid"), me.get("id"))) {
            return c.fail(1, "证书不存在");
        }
        c.state.certificates.remove(c.intParam("certificate_id", -1));
        return Call.envelope(0, "删除成功", new LinkedHashMap<String, Object>());
    }

    /** Closes (status "2") or reopens (status "1") one of my shares or needs. */
    private static Object openClose(Call c, Map<Integer, Map<String, Object>> table, String status) {
        Map<String, Object> me = c.user();
        if (me == null) {
            return c.expired();
        }
        Map<String, Object> rec = table.get(c.intParam("id", -1));
        if (rec == null || !same(rec.get("uid"), me.get("id"))) {
            return c.fail(1, "该资源不存在");
        }
        if (status.equals(Views.str(rec.get("status")))) {
            return c.fail(1, "2".equals(status) ? "已经关闭" : "已经开启");
        }
        rec.put("status", status);
        rec.put("updated_at", c.state.now());
        return Call.envelope(0, "2".equals(status) ? "关闭成功" : "开启成功", new LinkedHashMap<String, Object>());
    }

    /** The orders placed on one of my shares, newest first, paged in data.data as the order lists are. */
    private static Object appointments(Call c) {
        Map<String, Object> me = c.user();
        if (me == null) {
            return c.expired();
        }
        Map<String, Object> share = c.state.shares.get(c.intParam("id", -1));
        if (share == null || !same(share.get("uid"), me.get("id"))) {
            return c.fail(1, "该资源不存在");
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> o : c.state.orders.values()) {
            if (same(o.get("supplier_id"), share.get("id"))) {
                rows.add(0, OrderRoutes.view(c.state, o));
            }
        }
        return c.ok(paged(rows, c));
    }

    /** A report on a user: uid, reason (required), description, up to three images. */
    private static Object report(Call c) {
        Map<String, Object> me = c.user();
        if (me == null) {
            return c.expired();
        }
        if (c.state.users.get(c.intParam("uid", -1)) == null) {
            return c.fail(1, "被举报的用户不存在");
        }
        if (c.param("reason").isEmpty()) {
            return c.fail(1, "请先选择举报原因");
        }
        Map<String, Object> rep = new LinkedHashMap<>();
        rep.put("id", c.state.nextId());
        rep.put("reporter", me.get("id"));
        rep.put("uid", c.intParam("uid", -1));
        rep.put("reason", c.param("reason"));
        rep.put("description", c.param("description"));
        List<String> images = new ArrayList<>();
        for (String part : new ArrayList<>(c.files.keySet())) {
            images.add(Views.imageUrl(c.state, keep(c, part)));
        }
        rep.put("images", images);
        rep.put("created_at", c.state.now());
        c.state.reports.add(rep);
        return c.ok(new LinkedHashMap<String, Object>());
    }

    /** Stores one uploaded file part as an upload and returns its stored path. */
    private static String keep(Call c, String part) {
        String path = "me/" + c.state.nextId() + "/" + c.fileNames.get(part);
        Map<String, Object> up = new LinkedHashMap<>();
        up.put("id", c.state.nextId());
        up.put("path", path);
        up.put("name", c.fileNames.get(part));
        up.put("url", "https://" + c.state.ref.get("oss_bucket") + ".oss-cn-hangzhou.aliyuncs.com/" + path);
        up.put("bytes", c.files.get(part));
        c.state.uploads.put(path, up);
        return path;
    }

    /** One page as the offer and order lists carry it: {current_page, total, last_page, data}. */
    private static Map<String, Object> paged(List<?> rows, Call c) {
        Map<String, Object> lists = Views.page(rows, c);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("current_page", Math.max(1, c.intParam("page", 1)));
        page.put("total", lists.get("total_count"));
        page.put("last_page", lists.get("lastPage"));
        page.put("data", lists.get("query"));
        return page;
    }

    private static Object list(Object images) {
        return images instanceof List ? images : new ArrayList<Object>();
    }

    private static boolean same(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }

    private static Object data(Call c, String key, Object value) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put(key, value);
        return c.ok(d);
    }
}
