/*
 * Stand-in for the Baidu map SDK's MKPoiInfo, which can't be had here: one place, its point and
 * its name.
 */
package com.baidu.mapapi;

public class MKPoiInfo {
	public GeoPoint pt;
	public String name;
}
