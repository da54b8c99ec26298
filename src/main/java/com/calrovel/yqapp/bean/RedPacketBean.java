/*
 * Pairs an H5_url string with a show flag; one constructor sets both, and accessors read or
 * replace them.
 */
package com.calrovel.yqapp.bean;

public class RedPacketBean {

    /**
     * is_show : true
     */
    String H5_url;
    /**
     * Both fields have package-private access, so classes in this package can also read and write
     * them without the accessors.
     */
    boolean is_show;

    /**
     * The parameter is lower-case h5_url, so the assignment reaches the field H5_url without
     * needing this.
     */
    public RedPacketBean(String h5_url, boolean is_show) {
        H5_url = h5_url;
        this.is_show = is_show;
    }

    public String getH5_url() {
        return H5_url;
    }

    public void setH5_url(String h5_url) {
        H5_url = h5_url;
    }

    public boolean isIs_show() {
        return is_show;
    }

    public void setIs_show(boolean is_show) {
        this.is_show = is_show;
    }
}
