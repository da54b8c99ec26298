// Stand-in for the Baidu search SDK's PoiInfo: one place of a search answer.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String uid;
    public String name;
    public String address;
    public String city;
    public String area;
    public LatLng location;

    @Override
    public String toString() {
        return "PoiInfo{uid=" + uid + ", name=" + name + ", address=" + address + ", city=" + city
                + ", area=" + area + ", location=" + location + "}";
    }
}
