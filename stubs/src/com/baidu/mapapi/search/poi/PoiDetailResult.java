// Stands in for the Baidu map SDK's PoiDetailResult (not served); the stand-in search gives none.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
