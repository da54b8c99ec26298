/*
 * Holds one news type's id and name, both strings read back through getters.
 */
package com.calrovel.yqapp.bean;

/**
 * 资讯类型
 */
public class NewsTypeBean {
    private String id;
    private String name;

    public NewsTypeBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
