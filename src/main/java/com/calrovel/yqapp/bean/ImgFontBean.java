/*
 * Pairs an int icon value with a text label; both are fixed at construction and read through
 * getImg and getFont.
 */
package com.calrovel.yqapp.bean;

/**
 * 图标与文字
 */
public class ImgFontBean {
    private int img;
    private String font;

    public ImgFontBean(int img, String font) {
        this.img = img;
        this.font = font;
    }

    public int getImg() {
        return img;
    }

    public String getFont() {
        return font;
    }
}
