// Stand-in for the Baidu search SDK's PoiIndoorResult (an indoor search answer; none is asked for).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
