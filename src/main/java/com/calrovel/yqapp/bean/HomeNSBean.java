/*
 * Holds one item for a list: the user's picture as a Bitmap, plus six display strings for name,
 * type, place, item text, price and piceOrNum. All values are stored as given through the
 * constructor and changed only through plain setters. The class is not Serializable.
 */
package com.calrovel.yqapp.bean;

import android.graphics.Bitmap;

/**
 * 类描述：首页校园新鲜 bean
 * <p>
 */

public class HomeNSBean {

    /**
     * Keeps a reference to the Bitmap passed in; the bean itself never copies or recycles it.
     */
    private Bitmap userBitmap;

    /**
     * All six are free-form strings with no format checks, so price is not parsed as a number
     * here.
     */
    private String userName, idenType, place, goodsEx, price, piceOrNum;

    public HomeNSBean(Bitmap userBitmap, String userName, String idenType, String place, String goodsEx, String price, String piceOrNum) {
        this.userBitmap = userBitmap;
        this.userName = userName;
        this.idenType = idenType;
        this.place = place;
        this.goodsEx = goodsEx;
        this.price = price;
        this.piceOrNum = piceOrNum;
    }

    /**
     * The Bitmap is printed through its own toString, which gives an object identity rather than
     * image content.
     */
    @Override
    public String toString() {
        return "HomeNSBean{" +
                "userBitmap=" + userBitmap +
                ", userName='" + userName + '\'' +
                ", idenType='" + idenType + '\'' +
                ", place='" + place + '\'' +
                ", goodsEx='" + goodsEx + '\'' +
                ", price='" + price + '\'' +
                ", piceOrNum='" + piceOrNum + '\'' +
                '}';
    }

    public Bitmap getUserBitmap() {
        return userBitmap;
    }

    public void setUserBitmap(Bitmap userBitmap) {
        this.userBitmap = userBitmap;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIdenType() {
        return idenType;
    }

    public void setIdenType(String idenType) {
        this.idenType = idenType;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getGoodsEx() {
        return goodsEx;
    }

    public void setGoodsEx(String goodsEx) {
        this.goodsEx = goodsEx;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPiceOrNum() {
        return piceOrNum;
    }

    public void setPiceOrNum(String piceOrNum) {
        this.piceOrNum = piceOrNum;
    }
}
