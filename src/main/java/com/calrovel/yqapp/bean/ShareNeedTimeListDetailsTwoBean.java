/*
 * Holds one timeline entry as plain strings set once by the constructor; getters expose id, title,
 * description, price, price unit and the main image JSON, while duid and created_at are stored but
 * have no getter.
 */
package com.calrovel.yqapp.bean;

/**
 * 时间轴条目
 */
public class ShareNeedTimeListDetailsTwoBean {
    private String id;
    private String duid;
    private String created_at;
    private String title;
    private String description;
    private String share_unit_price;
    private String price_unit;
    /**
     * Kept as raw JSON text; nothing in this class parses it, so whoever reads
     * getProduct_main_img_json must decode it.
     */
    private String product_main_img_json;

    public ShareNeedTimeListDetailsTwoBean(String id, String duid, String created_at, String title, String description, String share_unit_price, String price_unit, String product_main_img_json) {
        this.id = id;
        this.duid = duid;
        this.created_at = created_at;
        this.title = title;
        this.description = description;
        this.share_unit_price = share_unit_price;
        this.price_unit = price_unit;
        this.product_main_img_json = product_main_img_json;
    }

    public String getId() {
        return id;
    }

    public String getProduct_main_img_json() {
        return product_main_img_json;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getShare_unit_price() {
        return share_unit_price;
    }

    public String getPrice_unit() {
        return price_unit;
    }
}
