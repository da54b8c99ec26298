/*
 * Holds one share or need entry: text, prices, time window, location, counts, images, video and
 * looked-up names, all as public fields. Four constructors of 9, 31, 41 and 44 arguments fill
 * growing sets of these fields, and anything a constructor does not take stays null, or false for
 * self. Getters only return fields, and setLike_number is the only method that changes one. The
 * class implements Serializable, so writing a whole entry also requires its nested list elements
 * and video object to be serializable.
 */
package com.calrovel.yqapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 共享/需求详情。需求的期望单价放在 share_unit_price
 */
public class ShareDetailsBean implements Serializable {
    /**
     * All fields are public, so any code can read or overwrite them directly. The values uid,
     * status, is_hot, created_at, is_recommend, before_created_at and flag have no getter at all.
     */
    public int id;
    public String title;
    public String description;
    public String category_id;
    public String range_id;
    /**
     * Like every price here, this is plain text that nothing in this class parses or compares.
     */
    public String share_unit_price;
    public String price_unit;
    public String original_price;
    public String start_time;
    public String end_time;
    public String lat;
    public String lng;
    public String province_id;
    public String city_id;
    public String area_id;
    public String address;
    public String like_number;
    public String uid;
    public String status;
    public String is_hot;
    public String created_at;
    /**
     * Main images come in one of two forms: the single product_main_img_json string, set only by
     * the 9- and 31-argument constructors, or mainImgBeanList, set only by the 41- and 44-argument
     * ones. A bean therefore has at most one of them set; for example, one built with 41 arguments
     * returns null from getProduct_main_img_json.
     */
    public String product_main_img_json;
    /**
     * Lists passed to a constructor are stored by reference and not copied, so later changes to
     * them show through the getters.
     */
    public List<MainImgBean> mainImgBeanList;
    public List<ShareDetailsOImgBean> oImgBeans;
    public String is_recommend;
    /**
     * The short time strings sit beside the full start_time, end_time and created_at; both forms
     * are stored as given and neither is derived from the other.
     */
    public String short_start_time;
    public String short_end_time;
    public String short_created_at;
    public String before_created_at;
    public String flag;
    public String name;
    public String minimum_starting_time;
    public String minimum_starting_time_unit;
    public String qty;
    public String qty_unit;
    public String deposit;
    public String category_name;
    public String range_name;
    public String transaction_mode_name;
    public List<QualificationImgBean> qualificationImgBeanList;
    /**
     * A primitive boolean, so it is false unless the 44-argument constructor sets it. The
     * invoice_req_name and qualification_req values below are likewise set only there and stay
     * null otherwise.
     */
    public boolean self;
    public String invoice_req_name;
    public String qualification_req;
    public String browse_times;
    public VideoMsgBean videoMsgBean;

    /**
     * Sets only id, title, share_unit_price, price_unit, original_price, uid, status, created_at
     * and product_main_img_json; every other reference field stays null, including both image
     * lists and videoMsgBean.
     */
    public ShareDetailsBean(int id, String title, String share_unit_price, String price_unit, String original_price, String uid, String status, String created_at, String product_main_img_json) {
        this.id = id;
        this.title = title;
        this.share_unit_price = share_unit_price;
        this.price_unit = price_unit;
        this.original_price = original_price;
        this.uid = uid;
        this.status = status;
        this.created_at = created_at;
        this.product_main_img_json = product_main_img_json;
    }

    /**
     * Adds description, category and range ids, times, location, like count, flags, secondary
     * images, name and video to the nine values above, still taking main images as the JSON
     * string. The values quantity, deposit, category_name, range_name, transaction_mode_name,
     * qualification images and browse_times stay null.
     */
    public ShareDetailsBean(int id, String title, String description, String category_id, String range_id, String share_unit_price, String price_unit, String original_price, String start_time, String end_time, String lat, String lng, String province_id, String city_id, String area_id, String address, String like_number, String uid, String status, String is_hot, String created_at, String product_main_img_json, List<ShareDetailsOImgBean> oImgBeans, String is_recommend, String short_start_time, String short_end_time, String short_created_at, String before_created_at, String flag, String name, VideoMsgBean videoMsgBean) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.category_id = category_id;
        this.range_id = range_id;
        this.share_unit_price = share_unit_price;
        this.price_unit = price_unit;
        this.original_price = original_price;
        this.start_time = start_time;
        this.end_time = end_time;
        this.lat = lat;
        this.lng = lng;
        this.province_id = province_id;
        this.city_id = city_id;
        this.area_id = area_id;
        this.address = address;
        this.like_number = like_number;
        this.uid = uid;
        this.status = status;
        this.is_hot = is_hot;
        this.created_at = created_at;
        this.product_main_img_json = product_main_img_json;
        this.oImgBeans = oImgBeans;
        this.is_recommend = is_recommend;
        this.short_start_time = short_start_time;
        this.short_end_time = short_end_time;
        this.short_created_at = short_created_at;
        this.before_created_at = before_created_at;
        this.flag = flag;
        this.name = name;
        this.videoMsgBean = videoMsgBean;
    }

    /**
     * Takes main images as mainImgBeanList instead of the string, and adds minimum starting time,
     * quantity, deposit, the category, range and transaction mode names, qualification images and
     * browse_times. It leaves self false and invoice_req_name and qualification_req null.
     */
    public ShareDetailsBean(int id, String title, String description, String category_id, String range_id, String share_unit_price, String price_unit, String original_price, String start_time, String end_time, String lat, String lng, String province_id, String city_id, String area_id, String address, String like_number, String uid, String status, String is_hot, String created_at, List<MainImgBean> mainImgBeanList, List<ShareDetailsOImgBean> oImgBeans, String is_recommend, String short_start_time, String short_end_time, String short_created_at, String before_created_at, String flag, String name, String minimum_starting_time, String minimum_starting_time_unit, String qty, String qty_unit, String deposit, String category_name, String range_name, String transaction_mode_name, List<QualificationImgBean> qualificationImgBeanList, String browse_times, VideoMsgBean videoMsgBean) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.category_id = category_id;
        this.range_id = range_id;
        this.share_unit_price = share_unit_price;
        this.price_unit = price_unit;
        this.original_price = original_price;
        this.start_time = start_time;
        this.end_time = end_time;
        this.lat = lat;
        this.lng = lng;
        this.province_id = province_id;
        this.city_id = city_id;
        this.area_id = area_id;
        this.address = address;
        this.like_number = like_number;
        this.uid = uid;
        this.status = status;
        this.is_hot = is_hot;
        this.created_at = created_at;
        this.mainImgBeanList = mainImgBeanList;
        this.oImgBeans = oImgBeans;
        this.is_recommend = is_recommend;
        this.short_start_time = short_start_time;
        this.short_end_time = short_end_time;
        this.short_created_at = short_created_at;
        this.before_created_at = before_created_at;
        this.flag = flag;
        this.name = name;
        this.minimum_starting_time = minimum_starting_time;
        this.minimum_starting_time_unit = minimum_starting_time_unit;
        this.qty = qty;
        this.qty_unit = qty_unit;
        this.deposit = deposit;
        this.category_name = category_name;
        this.range_name = range_name;
        this.transaction_mode_name = transaction_mode_name;
        this.qualificationImgBeanList = qualificationImgBeanList;
        this.browse_times = browse_times;
        this.videoMsgBean = videoMsgBean;
    }

    /**
     * Same as the 41-argument form, with self, invoice_req_name and qualification_req inserted
     * before browse_times; it fills every field except product_main_img_json. Because most
     * arguments are Strings, a misplaced one compiles silently.
     */
    public ShareDetailsBean(int id, String title, String description, String category_id, String range_id, String share_unit_price, String price_unit, String original_price, String start_time, String end_time, String lat, String lng, String province_id, String city_id, String area_id, String address, String like_number, String uid, String status, String is_hot, String created_at, List<MainImgBean> mainImgBeanList, List<ShareDetailsOImgBean> oImgBeans, String is_recommend, String short_start_time, String short_end_time, String short_created_at, String before_created_at, String flag, String name, String minimum_starting_time, String minimum_starting_time_unit, String qty, String qty_unit, String deposit, String category_name, String range_name, String transaction_mode_name, List<QualificationImgBean> qualificationImgBeanList, boolean self, String invoice_req_name, String qualification_req, String browse_times, VideoMsgBean videoMsgBean) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.category_id = category_id;
        this.range_id = range_id;
        this.share_unit_price = share_unit_price;
        this.price_unit = price_unit;
        this.original_price = original_price;
        this.start_time = start_time;
        this.end_time = end_time;
        this.lat = lat;
        this.lng = lng;
        this.province_id = province_id;
        this.city_id = city_id;
        this.area_id = area_id;
        this.address = address;
        this.like_number = like_number;
        this.uid = uid;
        this.status = status;
        this.is_hot = is_hot;
        this.created_at = created_at;
        this.mainImgBeanList = mainImgBeanList;
        this.oImgBeans = oImgBeans;
        this.is_recommend = is_recommend;
        this.short_start_time = short_start_time;
        this.short_end_time = short_end_time;
        this.short_created_at = short_created_at;
        this.before_created_at = before_created_at;
        this.flag = flag;
        this.name = name;
        this.minimum_starting_time = minimum_starting_time;
        this.minimum_starting_time_unit = minimum_starting_time_unit;
        this.qty = qty;
        this.qty_unit = qty_unit;
        this.deposit = deposit;
        this.category_name = category_name;
        this.range_name = range_name;
        this.transaction_mode_name = transaction_mode_name;
        this.qualificationImgBeanList = qualificationImgBeanList;
        this.self = self;
        this.invoice_req_name = invoice_req_name;
        this.qualification_req = qualification_req;
        this.browse_times = browse_times;
        this.videoMsgBean = videoMsgBean;
    }

    public String getAddress() {
        return address;
    }

    public String getArea_id() {
        return area_id;
    }

    /**
     * Null unless the bean came from the 41- or 44-argument constructor.
     */
    public String getBrowse_times() {
        return browse_times;
    }

    public String getCategory_id() {
        return category_id;
    }

    /**
     * Null unless the bean came from the 41- or 44-argument constructor.
     */
    public String getCategory_name() {
        return category_name;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getDeposit() {
        return deposit;
    }

    public String getDescription() {
        return description;
    }

    public String getEnd_time() {
        return end_time;
    }

    /**
     * An int, unlike uid and the category, range and location ids, which are Strings.
     */
    public int getId() {
        return id;
    }

    /**
     * Set only by the 44-argument constructor; null after the other three.
     */
    public String getInvoice_req_name() {
        return invoice_req_name;
    }

    public String getLat() {
        return lat;
    }

    public String getLike_number() {
        return like_number;
    }

    public String getLng() {
        return lng;
    }

    /**
     * Null unless the bean came from the 41- or 44-argument constructor.
     */
    public List<MainImgBean> getMainImgBeanList() {
        return mainImgBeanList;
    }

    public String getMinimum_starting_time() {
        return minimum_starting_time;
    }

    public String getMinimum_starting_time_unit() {
        return minimum_starting_time_unit;
    }

    public String getName() {
        return name;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public String getPrice_unit() {
        return price_unit;
    }

    /**
     * Null unless the bean came from the 9- or 31-argument constructor.
     */
    public String getProduct_main_img_json() {
        return product_main_img_json;
    }

    public String getProvince_id() {
        return province_id;
    }

    public String getQty() {
        return qty;
    }

    public String getQty_unit() {
        return qty_unit;
    }

    /**
     * Set only by the 41- and 44-argument constructors; null after the other two.
     */
    public List<QualificationImgBean> getQualificationImgBeanList() {
        return qualificationImgBeanList;
    }

    public String getQualification_req() {
        return qualification_req;
    }

    public String getRange_id() {
        return range_id;
    }

    public String getRange_name() {
        return range_name;
    }

    public String getShare_unit_price() {
        return share_unit_price;
    }

    public String getShort_created_at() {
        return short_created_at;
    }

    public String getShort_end_time() {
        return short_end_time;
    }

    public String getShort_start_time() {
        return short_start_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getTitle() {
        return title;
    }

    public String getTransaction_mode_name() {
        return transaction_mode_name;
    }

    /**
     * Set by every constructor except the nine-argument one, which leaves it null; the value
     * passed in may itself be null.
     */
    public VideoMsgBean getVideoMsgBean() {
        return videoMsgBean;
    }

    /**
     * Secondary images, set by every constructor except the nine-argument one.
     */
    public List<ShareDetailsOImgBean> getoImgBeans() {
        return oImgBeans;
    }

    /**
     * Returns false for beans from the first three constructors, since only the 44-argument one
     * assigns self.
     */
    public boolean isSelf() {
        return self;
    }

    /**
     * The only setter: it replaces the like count text in place without validation, so any holder
     * of this bean sees the new value on its next getLike_number call.
     */
    public void setLike_number(String like_number) {
        this.like_number = like_number;
    }
}
