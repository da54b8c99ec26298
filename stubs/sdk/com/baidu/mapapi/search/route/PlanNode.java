// Stand-in for the Baidu search SDK's PlanNode: a route end given by a point, or by a city and a
// place name looked up in the stand-in's place table.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class PlanNode {
    final LatLng location;
    final String city;
    final String name;

    private PlanNode(LatLng location, String city, String name) {
        this.location = location;
        this.city = city;
        this.name = name;
    }

    public static PlanNode withLocation(LatLng location) {
        return new PlanNode(location, null, null);
    }

    public static PlanNode withCityNameAndPlaceName(String city, String name) {
        return new PlanNode(null, city, name);
    }
}
