// Stand-in for the Baidu search SDK's MKPoiResult: only a parameter type of MKSearchListener here.
package com.baidu.mapapi.search;

public class MKPoiResult {
}
