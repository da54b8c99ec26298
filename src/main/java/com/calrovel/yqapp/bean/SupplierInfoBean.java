/*
 * Holds the shared item attached to an order: 41 string values from ids and prices to coordinates
 * and flags, plus a main image bean and a list of qualification image beans. Everything is set
 * once through one constructor and never changed inside the class. Getters exist only for address,
 * main image, price unit, quantity, unit price, start time, status, title and transaction mode;
 * the qualification image list and the other strings are stored but not exposed.
 */
package com.calrovel.yqapp.bean;

import java.util.List;

/**
 * 订单中的共享信息
 */
public class SupplierInfoBean {
    private String id;
    private String title;
    private String category_id;
    private String qty;
    private String qty_unit;
    private String deposit;
    private String start_time;
    private String end_time;
    private String bill_method_id;
    private String share_unit_price;
    private String price_unit;
    /**
     * The minimum starting time and its unit are kept apart as two strings, in the same way as
     * share_unit_price and price_unit.
     */
    private String minimum_starting_time;
    private String minimum_starting_time_unit;
    private String province_id;
    private String city_id;
    private String area_id;
    private String address;
    private String range_id;
    private String contact;
    private String contact_phone;
    private String contact_telphone;
    private String module;
    private String release_id;
    private String description;
    private String uid;
    private String browse_times;
    /**
     * The is_free, is_hot and is_recommend flags are strings rather than booleans, so callers must
     * compare them against whatever text the source uses instead of testing them directly.
     */
    private String is_free;
    private String is_hot;
    private String is_recommend;
    private String created_at;
    private String updated_at;
    private String status;
    private String deleted_at;
    private String like_number;
    private String lat;
    private String lng;
    private String transaction_mode_id;
    private String original_price;
    private String identification;
    private String poi_id;
    private String geotable_id;
    private MainImgBean mainImgBean;
    /**
     * The list reference is stored as passed, not copied, so later changes to that list by its
     * owner are visible through this bean.
     */
    private List<QualificationImgBean> qualificationImgBeanList;

    /**
     * Takes 41 strings, then the image bean and the image list, all in field order; because the
     * strings share one type, a misplaced argument compiles and lands in the wrong field.
     */
    public SupplierInfoBean(String id, String title, String category_id, String qty, String qty_unit, String deposit, String start_time, String end_time, String bill_method_id, String share_unit_price, String price_unit, String minimum_starting_time, String minimum_starting_time_unit, String province_id, String city_id, String area_id, String address, String range_id, String contact, String contact_phone, String contact_telphone, String module, String release_id, String description, String uid, String browse_times, String is_free, String is_hot, String is_recommend, String created_at, String updated_at, String status, String deleted_at, String like_number, String lat, String lng, String transaction_mode_id, String original_price, String identification, String poi_id, String geotable_id, MainImgBean mainImgBean, List<QualificationImgBean> qualificationImgBeanList) {
        this.id = id;
        this.title = title;
        this.category_id = category_id;
        this.qty = qty;
        this.qty_unit = qty_unit;
        this.deposit = deposit;
        this.start_time = start_time;
        this.end_time = end_time;
        this.bill_method_id = bill_method_id;
        this.share_unit_price = share_unit_price;
        this.price_unit = price_unit;
        this.minimum_starting_time = minimum_starting_time;
        this.minimum_starting_time_unit = minimum_starting_time_unit;
        this.province_id = province_id;
        this.city_id = city_id;
        this.area_id = area_id;
        this.address = address;
        this.range_id = range_id;
        this.contact = contact;
        this.contact_phone = contact_phone;
        this.contact_telphone = contact_telphone;
        this.module = module;
        this.release_id = release_id;
        this.description = description;
        this.uid = uid;
        this.browse_times = browse_times;
        this.is_free = is_free;
        this.is_hot = is_hot;
        this.is_recommend = is_recommend;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.status = status;
        this.deleted_at = deleted_at;
        this.like_number = like_number;
        this.lat = lat;
        this.lng = lng;
        this.transaction_mode_id = transaction_mode_id;
        this.original_price = original_price;
        this.identification = identification;
        this.poi_id = poi_id;
        this.geotable_id = geotable_id;
        this.mainImgBean = mainImgBean;
        this.qualificationImgBeanList = qualificationImgBeanList;
    }

    public String getAddress() {
        return address;
    }

    public MainImgBean getMainImgBean() {
        return mainImgBean;
    }

    public String getPrice_unit() {
        return price_unit;
    }

    public String getQty() {
        return qty;
    }

    public String getShare_unit_price() {
        return share_unit_price;
    }

    public String getStart_time() {
        return start_time;
    }

    /**
     * Status is a raw string; no set of allowed values is checked here.
     */
    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the transaction mode id as text; any mapping from this id to a mode name is done
     * outside this class.
     */
    public String getTransaction_mode_id() {
        return transaction_mode_id;
    }
}
