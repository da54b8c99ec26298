/*
 * Holds one product's id, title, description, price and price unit as strings, plus two lists of
 * product images. The five-argument constructor leaves both image lists null until the setters
 * fill them; the seven-argument one sets everything. The lists are stored and returned as the same
 * references, with no copying, so a caller that changes a returned list changes this object's
 * data.
 */
package com.calrovel.yqapp.bean;

import java.util.List;

public class CollectUpvoteProInfoBean {

    private String id;
    private String title;
    private String description;
    private String share_unit_price;
    private String price_unit;
    /**
     * Null when the short constructor was used; callers reading it must handle that case.
     */
    private List<CollectUpvoteProductImgBean> mainCollectUpvoteProductImgList;
    private List<CollectUpvoteProductImgBean> serCollectUpvoteProductImgList;

    /**
     * Price and unit stay separate strings, so any formatting such as joining price with unit is
     * left to the caller.
     */
    public CollectUpvoteProInfoBean(String id, String title, String description, String share_unit_price, String price_unit) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.share_unit_price = share_unit_price;
        this.price_unit = price_unit;
    }

    public CollectUpvoteProInfoBean(String id, String title, String description, String share_unit_price, String price_unit, List<CollectUpvoteProductImgBean> mainCollectUpvoteProductImgList, List<CollectUpvoteProductImgBean> serCollectUpvoteProductImgList) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.share_unit_price = share_unit_price;
        this.price_unit = price_unit;
        this.mainCollectUpvoteProductImgList = mainCollectUpvoteProductImgList;
        this.serCollectUpvoteProductImgList = serCollectUpvoteProductImgList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the stored list itself, or null if none was set.
     */
    public List<CollectUpvoteProductImgBean> getMainCollectUpvoteProductImgList() {
        return mainCollectUpvoteProductImgList;
    }

    public void setMainCollectUpvoteProductImgList(List<CollectUpvoteProductImgBean> mainCollectUpvoteProductImgList) {
        this.mainCollectUpvoteProductImgList = mainCollectUpvoteProductImgList;
    }

    public List<CollectUpvoteProductImgBean> getSerCollectUpvoteProductImgList() {
        return serCollectUpvoteProductImgList;
    }

    public void setSerCollectUpvoteProductImgList(List<CollectUpvoteProductImgBean> serCollectUpvoteProductImgList) {
        this.serCollectUpvoteProductImgList = serCollectUpvoteProductImgList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShare_unit_price() {
        return share_unit_price;
    }

    public void setShare_unit_price(String share_unit_price) {
        this.share_unit_price = share_unit_price;
    }

    public String getPrice_unit() {
        return price_unit;
    }

    public void setPrice_unit(String price_unit) {
        this.price_unit = price_unit;
    }
}
