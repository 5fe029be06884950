// Stand-in for the Baidu map SDK's MKGeneralListener: network and key-check reports from BMapManager.
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
