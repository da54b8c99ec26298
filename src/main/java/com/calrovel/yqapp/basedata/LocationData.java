package com.calrovel.yqapp.basedata;

/**
 * 字母索引
 */
public class LocationData {
    //城市选择：前两项为定位、热门，其后为首字母
    public static String[] nationTitle = {"定位", "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    //银行选择：首字母
    public static String[] nationTitleTwo = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
}
