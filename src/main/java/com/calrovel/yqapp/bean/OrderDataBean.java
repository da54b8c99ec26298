/*
 * Holds one page of an order list along with its paging data: current_page, last_page, per_page
 * and total as ints, and from, to and the page urls as strings. Only the order list has a getter,
 * so the paging values are stored but not readable through this class.
 */
package com.calrovel.yqapp.bean;

import java.util.List;

/**
 * 订单分页
 */
public class OrderDataBean {
    private int current_page;
    /**
     * The values from and to are strings while the other counters are ints, so a comparison
     * between them needs a conversion first.
     */
    private String from;
    private int last_page;
    private int per_page;
    private String to;
    private int total;
    private String next_page_url;
    private String path;
    private String prev_page_url;
    /**
     * The orders of this page, kept by reference as passed in.
     */
    private List<OrderDataDetailsBean> orderDataDetailsBeanList;

    public OrderDataBean(int current_page, String from, int last_page, int per_page, String to, int total, String next_page_url, String path, String prev_page_url, List<OrderDataDetailsBean> orderDataDetailsBeanList) {
        this.current_page = current_page;
        this.from = from;
        this.last_page = last_page;
        this.per_page = per_page;
        this.to = to;
        this.total = total;
        this.next_page_url = next_page_url;
        this.path = path;
        this.prev_page_url = prev_page_url;
        this.orderDataDetailsBeanList = orderDataDetailsBeanList;
    }

    public List<OrderDataDetailsBean> getOrderDataDetailsBeanList() {
        return orderDataDetailsBeanList;
    }
}
