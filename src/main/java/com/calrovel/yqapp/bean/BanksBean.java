/*
 * Serializable pair of a class id and a name, with plain getters and setters and no checks on
 * either value.
 */
package com.calrovel.yqapp.bean;

import java.io.Serializable;

public class BanksBean implements Serializable {

    private String s_class_id;
    private String c_name;

    /**
     * Both values are stored as given; null or empty strings are accepted.
     */
    public BanksBean(String s_class_id, String c_name) {
        this.s_class_id = s_class_id;
        this.c_name = c_name;
    }

    public String getS_class_id() {
        return s_class_id;
    }

    public void setS_class_id(String s_class_id) {
        this.s_class_id = s_class_id;
    }

    public String getC_name() {
        return c_name;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }
}
