// Stand-in for the Baidu map SDK's UiSettings (the map's gesture switches; none is changed).
package com.baidu.mapapi.map;

public final class UiSettings {
    UiSettings() {
    }
}
