/*
 * Groups one page of offer detail entries for a need: an offer count, a need id and a last-page
 * value, all held as strings, plus the list of NDOfferDetailsBean items. The single constructor
 * sets all four fields, and the accessors pass values and the list through unchanged.
 */
package com.calrovel.yqapp.bean;

import java.util.List;

//需求 已报价
public class NDOfferBean {

    private String offer_number;
    private String need_id;
    /**
     * lastPage is a String here, unlike the int lastPage in the other paged beans, so callers must
     * treat it as text or parse it.
     */
    private String lastPage;
    /**
     * The constructor overwrites this null initializer with whatever list reference the caller
     * passes, null included. The getter returns that same reference, so changes made through it
     * are seen by every holder of the list.
     */
    private List<NDOfferDetailsBean> ndOfferDetailsBeanList = null  ;

    public NDOfferBean(String offer_number, String need_id, String lastPage, List<NDOfferDetailsBean> ndOfferDetailsBeanList) {
        this.offer_number = offer_number;
        this.need_id = need_id;
        this.lastPage = lastPage;
        this.ndOfferDetailsBeanList = ndOfferDetailsBeanList;
    }

    public String getOffer_number() {
        return offer_number;
    }

    public void setOffer_number(String offer_number) {
        this.offer_number = offer_number;
    }

    public String getNeed_id() {
        return need_id;
    }

    public void setNeed_id(String need_id) {
        this.need_id = need_id;
    }

    public String getLastPage() {
        return lastPage;
    }

    public void setLastPage(String lastPage) {
        this.lastPage = lastPage;
    }

    public List<NDOfferDetailsBean> getNdOfferDetailsBeanList() {
        return ndOfferDetailsBeanList;
    }

    public void setNdOfferDetailsBeanList(List<NDOfferDetailsBean> ndOfferDetailsBeanList) {
        this.ndOfferDetailsBeanList = ndOfferDetailsBeanList;
    }
}
