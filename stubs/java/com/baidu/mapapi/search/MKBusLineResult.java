// Stand-in for the Baidu search SDK's MKBusLineResult: only a parameter type of MKSearchListener here.
package com.baidu.mapapi.search;

public class MKBusLineResult {
}
