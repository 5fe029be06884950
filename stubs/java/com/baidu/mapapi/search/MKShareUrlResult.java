// Stand-in for the Baidu search SDK's MKShareUrlResult: only a parameter type of MKSearchListener here.
package com.baidu.mapapi.search;

public class MKShareUrlResult {
}
