/*
 * Holds one need record answered by a provide entry, with every value, including ids, quantities,
 * prices, times and coordinates, kept as a String exactly as passed to the constructor. No field
 * is parsed or checked here, so numbers and times stay text and any arithmetic or comparison needs
 * the caller to convert them first. Only title, like count, expected unit price, price unit and
 * start and end times are readable; the rest are stored without getters.
 */
package com.calrovel.yqapp.bean;

/**
 * 我的提供所对应的需求
 */
public class ShareProvideInfoBean {
    private String id;
    private String title;
    private String category_id;
    private String industry_id;
    private String qty;
    private String qty_unit;
    private String bill_method_id;
    private String start_time;
    private String end_time;
    private String expected_unit_price;
    private String price_unit;
    private String expected_total_price;
    private String province_id;
    private String city_id;
    private String area_id;
    private String address;
    private String range_id;
    private String contact;
    private String contact_phone;
    private String contact_telphone;
    private String invoice_req_id;
    private String release_type_id;
    private String description;
    private String uid;
    private String browse_times;
    private String like_number;
    /**
     * Latitude and longitude are strings, so they must be parsed before use as coordinates; an
     * empty or non-numeric value is not rejected here.
     */
    private String lat;
    private String lng;
    private String transaction_mode_id;
    private String status;
    private String qualification_req;
    private String created_at;
    private String updated_at;
    private String deleted_at;
    private String identification;
    private String poi_id;
    private String geotable_id;

    /**
     * All 37 parameters are Strings taken in field order, so swapping two neighbouring arguments,
     * such as lat and lng, still compiles and silently stores each under the wrong field.
     */
    public ShareProvideInfoBean(String id, String title, String category_id, String industry_id, String qty, String qty_unit, String bill_method_id, String start_time, String end_time, String expected_unit_price, String price_unit, String expected_total_price, String province_id, String city_id, String area_id, String address, String range_id, String contact, String contact_phone, String contact_telphone, String invoice_req_id, String release_type_id, String description, String uid, String browse_times, String like_number, String lat, String lng, String transaction_mode_id, String status, String qualification_req, String created_at, String updated_at, String deleted_at, String identification, String poi_id, String geotable_id) {
        this.id = id;
        this.title = title;
        this.category_id = category_id;
        this.industry_id = industry_id;
        this.qty = qty;
        this.qty_unit = qty_unit;
        this.bill_method_id = bill_method_id;
        this.start_time = start_time;
        this.end_time = end_time;
        this.expected_unit_price = expected_unit_price;
        this.price_unit = price_unit;
        this.expected_total_price = expected_total_price;
        this.province_id = province_id;
        this.city_id = city_id;
        this.area_id = area_id;
        this.address = address;
        this.range_id = range_id;
        this.contact = contact;
        this.contact_phone = contact_phone;
        this.contact_telphone = contact_telphone;
        this.invoice_req_id = invoice_req_id;
        this.release_type_id = release_type_id;
        this.description = description;
        this.uid = uid;
        this.browse_times = browse_times;
        this.like_number = like_number;
        this.lat = lat;
        this.lng = lng;
        this.transaction_mode_id = transaction_mode_id;
        this.status = status;
        this.qualification_req = qualification_req;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.deleted_at = deleted_at;
        this.identification = identification;
        this.poi_id = poi_id;
        this.geotable_id = geotable_id;
    }

    public String getTitle() {
        return title;
    }

    public String getLike_number() {
        return like_number;
    }

    /**
     * The expected unit price and its unit are separate strings with no combining logic here; a
     * display that shows a price per unit has to join the two itself.
     */
    public String getExpected_unit_price() {
        return expected_unit_price;
    }

    public String getPrice_unit() {
        return price_unit;
    }

    /**
     * Start and end times are returned as raw strings; comparing them as strings only orders them
     * correctly if both use the same fixed-width format.
     */
    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }
}
