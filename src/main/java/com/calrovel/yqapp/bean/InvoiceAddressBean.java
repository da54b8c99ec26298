/*
 * Holds the recipient name, phone and address for sending an invoice. It implements Serializable,
 * which works because every field is a String. It declares no serialVersionUID, so the default
 * computed one applies and changes whenever the fields change.
 */
package com.calrovel.yqapp.bean;

import java.io.Serializable;

/**
 * 发票寄送地址
 */
public class InvoiceAddressBean implements Serializable {
    private String accept_name;
    private String accept_phone;
    /**
     * The province, city and area ids are stored but have no getter; only the text address and
     * detailsaddress are read back.
     */
    private String province_id;
    private String city_id;
    private String area_id;
    private String address;
    private String detailsaddress;

    public InvoiceAddressBean(String accept_name, String accept_phone, String province_id, String city_id, String area_id, String address, String detailsaddress) {
        this.accept_name = accept_name;
        this.accept_phone = accept_phone;
        this.province_id = province_id;
        this.city_id = city_id;
        this.area_id = area_id;
        this.address = address;
        this.detailsaddress = detailsaddress;
    }

    public String getAccept_name() {
        return accept_name;
    }

    public String getAccept_phone() {
        return accept_phone;
    }

    public String getAddress() {
        return address;
    }

    public String getDetailsaddress() {
        return detailsaddress;
    }
}
