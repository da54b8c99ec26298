/*
 * Carries the form for publishing a share: images, title, description, location, category, prices,
 * deposit, quantity, minimum starting time, time window, range, qualification images, transaction
 * mode and media. Every value is a String passed through unchanged, with no parsing, validation or
 * setters. The constructor is the only way to fill the object, and the getters hand each value
 * back exactly as stored.
 */
package com.calrovel.yqapp.bean;

/**
 * 发布共享表单
 */
public class CreateShareBean {
    /**
     * The main images and qualification images are each held as one string, as their _json names
     * indicate; this class stores that text and never parses it.
     */
    private String product_main_img_json;
    private String other_images;
    private String title;
    private String description;
    private String lat;
    private String lng;
    private String province_id;
    private String city_id;
    private String area_id;
    private String address;
    private String category_id;
    /**
     * The share price, original price and deposit are plain text, and no arithmetic or comparison
     * on them happens here.
     */
    private String share_unit_price;
    private String price_unit;
    private String original_price;
    private String deposit;
    private String qty;
    private String qty_unit;
    /**
     * The minimum starting time is kept apart from its unit string, so a value such as 2 has
     * meaning only together with minimum_starting_time_unit.
     */
    private String minimum_starting_time;
    private String minimum_starting_time_unit;
    private String start_time;
    private String end_time;
    private String range_id;
    private String qualification_img_json;
    private String transaction_mode_id;
    /**
     * Media reference string, the last constructor argument, stored unchanged.
     */
    private String oss_media;

    /**
     * Takes twenty-five String parameters in field order, from product_main_img_json to oss_media.
     * Since all are Strings, a swapped pair such as share_unit_price and original_price compiles
     * silently and stores each value under the wrong name.
     */
    public CreateShareBean(String product_main_img_json, String other_images, String title, String description, String lat, String lng, String province_id, String city_id, String area_id, String address, String category_id, String share_unit_price, String price_unit, String original_price, String deposit, String qty, String qty_unit, String minimum_starting_time, String minimum_starting_time_unit, String start_time, String end_time, String range_id, String qualification_img_json, String transaction_mode_id, String oss_media) {
        this.product_main_img_json = product_main_img_json;
        this.other_images = other_images;
        this.title = title;
        this.description = description;
        this.lat = lat;
        this.lng = lng;
        this.province_id = province_id;
        this.city_id = city_id;
        this.area_id = area_id;
        this.address = address;
        this.category_id = category_id;
        this.share_unit_price = share_unit_price;
        this.price_unit = price_unit;
        this.original_price = original_price;
        this.deposit = deposit;
        this.qty = qty;
        this.qty_unit = qty_unit;
        this.minimum_starting_time = minimum_starting_time;
        this.minimum_starting_time_unit = minimum_starting_time_unit;
        this.start_time = start_time;
        this.end_time = end_time;
        this.range_id = range_id;
        this.qualification_img_json = qualification_img_json;
        this.transaction_mode_id = transaction_mode_id;
        this.oss_media = oss_media;
    }

    public String getProduct_main_img_json() {
        return product_main_img_json;
    }

    public String getOther_images() {
        return other_images;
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

    public String getShare_unit_price() {
        return share_unit_price;
    }

    public String getPrice_unit() {
        return price_unit;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public String getDeposit() {
        return deposit;
    }

    public String getQty() {
        return qty;
    }

    public String getQty_unit() {
        return qty_unit;
    }

    public String getMinimum_starting_time() {
        return minimum_starting_time;
    }

    public String getMinimum_starting_time_unit() {
        return minimum_starting_time_unit;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getRange_id() {
        return range_id;
    }

    public String getQualification_img_json() {
        return qualification_img_json;
    }

    public String getTransaction_mode_id() {
        return transaction_mode_id;
    }

    public String getOss_media() {
        return oss_media;
    }
}
