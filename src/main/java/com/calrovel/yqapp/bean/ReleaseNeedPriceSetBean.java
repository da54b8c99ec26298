/*
 * Carries the price settings for publishing a need: the wished price and its unit, a total price,
 * a quantity and its unit, and a start and end time, all as strings. One constructor sets all
 * seven in that order, and each field is public as well as having a getter and setter. Being
 * Serializable with only String fields, an instance can go through Java object serialization as a
 * whole.
 */
package com.calrovel.yqapp.bean;

import java.io.Serializable;

//发布需求的价格设置传递的值
public class ReleaseNeedPriceSetBean implements Serializable {
    public String wishPriceStr;
    public String wishPriceUnitStr;
    /**
     * allPriceStr is stored separately, and nothing here computes it, so a wished price "5" and a
     * quantity "10" can sit beside any total the caller supplies.
     */
    public String allPriceStr;
    public String needNumStr;
    public String needNumUnitStr;
    /**
     * Both times are plain strings, and no check here requires the start to come before the end.
     */
    public String startTimeStr;
    public String endTimeStr;

    public ReleaseNeedPriceSetBean(String wishPriceStr, String wishPriceUnitStr, String allPriceStr, String needNumStr, String needNumUnitStr, String startTimeStr, String endTimeStr) {
        this.wishPriceStr = wishPriceStr;
        this.wishPriceUnitStr = wishPriceUnitStr;
        this.allPriceStr = allPriceStr;
        this.needNumStr = needNumStr;
        this.needNumUnitStr = needNumUnitStr;
        this.startTimeStr = startTimeStr;
        this.endTimeStr = endTimeStr;
    }

    /**
     * Every field is quoted, so an empty string prints as '' and a null prints as 'null', which
     * keeps the two apart in logged output.
     */
    @Override
    public String toString() {
        return "ReleaseNeedPriceSetBean{" +
                "wishPriceStr='" + wishPriceStr + '\'' +
                ", wishPriceUnitStr='" + wishPriceUnitStr + '\'' +
                ", allPriceStr='" + allPriceStr + '\'' +
                ", needNumStr='" + needNumStr + '\'' +
                ", needNumUnitStr='" + needNumUnitStr + '\'' +
                ", startTimeStr='" + startTimeStr + '\'' +
                ", endTimeStr='" + endTimeStr + '\'' +
                '}';
    }

    public String getWishPriceUnitStr() {

        return wishPriceUnitStr;
    }

    public void setWishPriceUnitStr(String wishPriceUnitStr) {
        this.wishPriceUnitStr = wishPriceUnitStr;
    }

    public String getWishPriceStr() {
        return wishPriceStr;
    }

    public void setWishPriceStr(String wishPriceStr) {
        this.wishPriceStr = wishPriceStr;
    }

    public String getAllPriceStr() {
        return allPriceStr;
    }

    public void setAllPriceStr(String allPriceStr) {
        this.allPriceStr = allPriceStr;
    }

    public String getNeedNumStr() {
        return needNumStr;
    }

    public void setNeedNumStr(String needNumStr) {
        this.needNumStr = needNumStr;
    }

    public String getNeedNumUnitStr() {
        return needNumUnitStr;
    }

    public void setNeedNumUnitStr(String needNumUnitStr) {
        this.needNumUnitStr = needNumUnitStr;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }
}
