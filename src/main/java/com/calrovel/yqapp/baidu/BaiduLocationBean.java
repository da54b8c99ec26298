/*
 * Holds one location fix as plain values: coordinates, accuracy, result code, coordinate type and
 * address parts. All fields are set once in the constructor and there are no setters. Only
 * latitude, longitude, address, province, city and district have getters, and toString lists every
 * field for logging.
 */
package com.calrovel.yqapp.baidu;

/**
 * 百度定位结果
 */
public class BaiduLocationBean {
    private double latitude;        //纬度
    private double longitude;       //经度
    private float radius;           //定位精度
    private int locType;            //定位类型、定位错误返回码
    private String coorType;        //经纬度坐标类型
    private String addr;            //地址信息
    private String country;         //国家名
    private String province;        //省份名称
    private String city;            //城市
    private String district;        //区县
    private String street;          //街道信息
    private String locationDescribe;//位置语义化信息

    /**
     * Arguments follow the field order: two doubles, a float radius and an int locType, then eight
     * strings. Swapping two strings still compiles, so callers must match positions exactly.
     */
    public BaiduLocationBean(double latitude, double longitude, float radius, int locType, String coorType, String addr, String country, String province, String city, String district, String street, String locationDescribe) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.locType = locType;
        this.coorType = coorType;
        this.addr = addr;
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.locationDescribe = locationDescribe;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddr() {
        return addr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    /**
     * Strings are wrapped in single quotes and a null prints as null, e.g. city='null' when no
     * city was resolved.
     */
    @Override
    public String toString() {
        return "BaiduLocationBean{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", radius=" + radius +
                ", locType=" + locType +
                ", coorType='" + coorType + '\'' +
                ", addr='" + addr + '\'' +
                ", country='" + country + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", street='" + street + '\'' +
                ", locationDescribe='" + locationDescribe + '\'' +
                '}';
    }
}
