// Stand-in for the Baidu search SDK's MKAddrInfo: the answer of MKSearch.reverseGeocode.
package com.baidu.mapapi.search;

public class MKAddrInfo {
	public String strAddr;
}
