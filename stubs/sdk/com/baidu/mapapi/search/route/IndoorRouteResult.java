// Stand-in for the Baidu search SDK's IndoorRouteResult: only its error state is kept.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class IndoorRouteResult extends SearchResult {
}
