/*
 * Holds one set of price, stock, minimum-share-time and start and end time values as ten public
 * String fields, so every value is carried as text exactly as supplied and nothing here parses,
 * validates or compares it. Callers may fill an instance through the positional constructor,
 * through the setters, or by writing the public fields directly, and toString renders all ten
 * values for logging.
 */
package com.calrovel.yqapp.bean;

import java.io.Serializable;

/**
 * The class is Serializable and every field is a String, so all ten values are written when an
 * instance is serialized.
 */
public class    ReleaseSNPriceSetBean implements Serializable {
    public String price;
    public String priceUnit;
    public String oldPrice;
    public String deposit;
    public String kcNum;
    public String kcUnit;
    public String minShareTime;
    public String minShareTimeUnit;
    public String startTime;
    public String endTime;

    /**
     * All ten parameters are Strings, so the compiler cannot catch arguments passed in the wrong
     * order; passing endTime before startTime, for example, silently swaps the two fields. The
     * expected order is price, priceUnit, oldPrice, deposit, kcNum, kcUnit, minShareTime,
     * minShareTimeUnit, startTime, endTime.
     */
    public ReleaseSNPriceSetBean(String price, String priceUnit, String oldPrice, String deposit, String kcNum, String kcUnit, String minShareTime, String minShareTimeUnit, String startTime, String endTime) {
        this.price = price;
        this.priceUnit = priceUnit;
        this.oldPrice = oldPrice;
        this.deposit = deposit;
        this.kcNum = kcNum;
        this.kcUnit = kcUnit;
        this.minShareTime = minShareTime;
        this.minShareTimeUnit = minShareTimeUnit;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        // Fields appear in constructor order, each wrapped in single quotes; a null field prints
        // as price='null', which cannot be told apart from the text "null".
        return "ReleaseSNPriceSetBean{" +
                "price='" + price + '\'' +
                ", priceUnit='" + priceUnit + '\'' +
                ", oldPrice='" + oldPrice + '\'' +
                ", deposit='" + deposit + '\'' +
                ", kcNum='" + kcNum + '\'' +
                ", kcUnit='" + kcUnit + '\'' +
                ", minShareTime='" + minShareTime + '\'' +
                ", minShareTimeUnit='" + minShareTimeUnit + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                '}';
    }

    public String getMinShareTimeUnit() {
        return minShareTimeUnit;
    }

    public void setMinShareTimeUnit(String minShareTimeUnit) {
        this.minShareTimeUnit = minShareTimeUnit;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getKcNum() {
        return kcNum;
    }

    public void setKcNum(String kcNum) {
        this.kcNum = kcNum;
    }

    public String getKcUnit() {
        return kcUnit;
    }

    public void setKcUnit(String kcUnit) {
        this.kcUnit = kcUnit;
    }

    public String getMinShareTime() {
        return minShareTime;
    }

    public void setMinShareTime(String minShareTime) {
        this.minShareTime = minShareTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
