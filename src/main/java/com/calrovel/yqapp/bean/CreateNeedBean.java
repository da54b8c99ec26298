/*
 * Carries the form for publishing a need: title, description, location, category, expected price,
 * quantity, time window and requirement ids. Every value is a String, so coordinates, prices and
 * quantities pass through as whatever text the caller supplies, with no parsing or checking here.
 * The object is filled once through the constructor and has no setters, so a changed form means
 * building a new instance.
 */
package com.calrovel.yqapp.bean;

/**
 * 发布需求表单
 */
public class CreateNeedBean {
    private String title;
    private String description;
    /**
     * Latitude and longitude are separate text values; nothing here checks that both are set
     * together or that they are numeric.
     */
    private String lat;
    private String lng;
    private String province_id;
    private String city_id;
    private String area_id;
    private String address;
    private String category_id;
    /**
     * The price and its unit stay two separate strings, as do qty and qty_unit below; the bean
     * never combines or converts them.
     */
    private String expected_unit_price;
    private String price_unit;
    private String qty;
    private String qty_unit;
    /**
     * The window's start and end are stored as given; no order between them is enforced here.
     */
    private String start_time;
    private String end_time;
    private String invoice_req_id;
    private String range_id;
    private String qualification_req;
    private String transaction_mode_id;

    /**
     * Takes nineteen String parameters and stores each one in the field of the same name. Because
     * every parameter has the same type, two swapped arguments still compile and end up in the
     * wrong fields, so callers must keep the exact declared order.
     */
    public CreateNeedBean(String title, String description, String lat, String lng, String province_id, String city_id, String area_id, String address, String category_id, String expected_unit_price, String price_unit, String qty, String qty_unit, String start_time, String end_time, String invoice_req_id, String range_id, String qualification_req, String transaction_mode_id) {
        this.title = title;
        this.description = description;
        this.lat = lat;
        this.lng = lng;
        this.province_id = province_id;
        this.city_id = city_id;
        this.area_id = area_id;
        this.address = address;
        this.category_id = category_id;
        this.expected_unit_price = expected_unit_price;
        this.price_unit = price_unit;
        this.qty = qty;
        this.qty_unit = qty_unit;
        this.start_time = start_time;
        this.end_time = end_time;
        this.invoice_req_id = invoice_req_id;
        this.range_id = range_id;
        this.qualification_req = qualification_req;
        this.transaction_mode_id = transaction_mode_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getProvince_id() {
        return province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getArea_id() {
        return area_id;
    }

    public String getAddress() {
        return address;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getExpected_unit_price() {
        return expected_unit_price;
    }

    public String getPrice_unit() {
        return price_unit;
    }

    public String getQty() {
        return qty;
    }

    public String getQty_unit() {
        return qty_unit;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getInvoice_req_id() {
        return invoice_req_id;
    }

    public String getRange_id() {
        return range_id;
    }

    public String getQualification_req() {
        return qualification_req;
    }

    public String getTransaction_mode_id() {
        return transaction_mode_id;
    }
}
