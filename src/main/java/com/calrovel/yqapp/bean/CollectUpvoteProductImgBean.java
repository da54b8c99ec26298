/*
 * Holds one product image of a collected or upvoted item; all five values are set by the
 * constructor, but only url has a getter.
 */
package com.calrovel.yqapp.bean;

/**
 * 收藏/点赞商品图片
 */
public class CollectUpvoteProductImgBean {
    private String id;
    private String supplier_id;
    private String path;
    private String name;
    private String url;

    public CollectUpvoteProductImgBean(String id, String supplier_id, String path, String name, String url) {
        this.id = id;
        this.supplier_id = supplier_id;
        this.path = path;
        this.name = name;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
