// Part of the Baidu map/search/location stand-in (not an SDK class): the small place table that
// its searches, reverse geocoding and location addresses answer from, and the distance they use.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PlaceTable {

    public static final class Place {
        public final String uid;
        public final String name;
        public final String province;
        public final String city;
        public final String district;
        public final String street;
        public final String address;
        public final LatLng location;

        Place(String uid, String name, String province, String city, String district, String street,
              String address, double lat, double lng) {
            this.uid = uid;
            this.name = name;
            this.province = province;
            this.city = city;
            this.district = district;
            this.street = street;
            this.address = address;
            this.location = new LatLng(lat, lng);
        }

        public PoiInfo toPoiInfo() {
            PoiInfo info = new PoiInfo();
            info.uid = uid;
            info.name = name;
            info.address = address;
            info.city = city;
            info.area = district;
            info.location = location;
            return info;
        }
    }

    public static final List<Place> PLACES = Collections.unmodifiableList(Arrays.asList(
            new Place("bj0001", "天安门", "北京市", "北京市", "东城区", "东长安街", "北京市东城区东长安街", 39.915119, 116.403963),
            new Place("bj0002", "故宫博物院", "北京市", "北京市", "东城区", "景山前街", "北京市东城区景山前街4号", 39.924091, 116.403414),
            new Place("bj0003", "王府井百货大楼", "北京市", "北京市", "东城区", "王府井大街", "北京市东城区王府井大街255号", 39.920088, 116.417604),
            new Place("bj0004", "北京西站", "北京市", "北京市", "丰台区", "莲花池东路", "北京市丰台区莲花池东路118号", 39.901646, 116.327007),
            new Place("bj0005", "中关村广场", "北京市", "北京市", "海淀区", "中关村大街", "北京市海淀区中关村大街15号", 39.989614, 116.316802),
            new Place("sh0001", "东方明珠", "上海市", "上海市", "浦东新区", "世纪大道", "上海市浦东新区世纪大道1号", 31.245105, 121.506377),
            new Place("sh0002", "外滩", "上海市", "上海市", "黄浦区", "中山东一路", "上海市黄浦区中山东一路", 31.240014, 121.496209),
            new Place("sh0003", "人民广场", "上海市", "上海市", "黄浦区", "人民大道", "上海市黄浦区人民大道120号", 31.238068, 121.481215),
            new Place("sh0004", "上海虹桥站", "上海市", "上海市", "闵行区", "申贵路", "上海市闵行区申贵路1500号", 31.200546, 121.327798),
            new Place("gz0001", "广州塔", "广东省", "广州市", "海珠区", "阅江西路", "广州市海珠区阅江西路222号", 23.112223, 113.331084),
            new Place("gz0002", "天河城", "广东省", "广州市", "天河区", "天河路", "广州市天河区天河路208号", 23.138022, 113.329853),
            new Place("gz0003", "广州南站", "广东省", "广州市", "番禺区", "南站北路", "广州市番禺区南站北路", 22.995093, 113.275957),
            new Place("sz0001", "深圳北站", "广东省", "深圳市", "龙华区", "致远中路", "深圳市龙华区致远中路28号", 22.616857, 114.035787),
            new Place("sz0002", "世界之窗", "广东省", "深圳市", "南山区", "深南大道", "深圳市南山区深南大道9037号", 22.540515, 113.979544),
            new Place("sz0003", "华强北", "广东省", "深圳市", "福田区", "华强北路", "深圳市福田区华强北路1002号", 22.548402, 114.091195)));

    private PlaceTable() {
    }

    /** Distance in metres on the earth's surface. */
    public static double distance(LatLng a, LatLng b) {
        double r = 6378137;
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        // This is the haversine formula on a sphere of radius 6378137 m, and the clamp to 1 keeps
        // asin from returning NaN when rounding pushes the root just past 1.
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** "北京" and "北京市" name the same city. */
    public static boolean sameCity(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        return trimCity(a).equals(trimCity(b));
    }

    private static String trimCity(String city) {
        city = city.trim();
        // Only one trailing 市 is dropped, so "北京市" and "北京" both become "北京"; other endings are
        // kept.
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    public static boolean matchesKeyword(Place place, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return false;
        }
        String k = keyword.trim();
        return place.name.contains(k) || place.address.contains(k) || place.district.contains(k);
    }

    /** Places within radius metres of the point, nearest first. */
    public static List<Place> near(final LatLng point, double radius) {
        List<Place> found = new ArrayList<>();
        for (Place place : PLACES) {
            if (distance(point, place.location) <= radius) {
                found.add(place);
            }
        }
        Collections.sort(found, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(distance(point, a.location), distance(point, b.location));
            }
        });
        return found;
    }

    /** The nearest place within radius metres, or null. */
    public static Place nearest(LatLng point, double radius) {
        List<Place> found = near(point, radius);
        return found.isEmpty() ? null : found.get(0);
    }

    public static Place byCityAndName(String city, String name) {
        for (Place place : PLACES) {
            if (sameCity(place.city, city) && place.name.equals(name)) {
                return place;
            }
        }
        return null;
    }

    /** The page-th slice (0-based) of size capacity. */
    public static <T> List<T> page(List<T> all, int page, int capacity) {
        // With 15 places and capacity 10, page 1 starts at 10 and returns items 10 to 14. Page 2
        // starts at 20 and returns an empty list. A negative page counts as page 0.
        int from = Math.max(0, page) * capacity;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + capacity)));
    }
}
