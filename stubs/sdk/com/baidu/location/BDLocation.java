// Stand-in for the Baidu location SDK's BDLocation: a fix (locType 61 from GPS, 161 from the
// network) or a failure (62 no location found, 167 no permission), with its address when asked.
package com.baidu.location;

public class BDLocation {
    double latitude = Double.MIN_VALUE;
    double longitude = Double.MIN_VALUE;
    float radius;
    String coorType;
    int locType;
    String addrStr;
    String country;
    String province;
    String city;
    String district;
    String street;
    String locationDescribe;

    BDLocation() {
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getCoorType() {
        return coorType;
    }

    public int getLocType() {
        return locType;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCountry() {
        return country;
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

    public String getStreet() {
        return street;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }
}
