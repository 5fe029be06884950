// Stand-in for the Baidu map SDK's OverlayItem: the item type of an ItemizedOverlay.
package com.baidu.mapapi.map;

public class OverlayItem {
}
