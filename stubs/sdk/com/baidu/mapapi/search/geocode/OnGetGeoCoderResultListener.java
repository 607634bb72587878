// Stand-in for Baidu's map SDK: the listener of geocoding answers.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
