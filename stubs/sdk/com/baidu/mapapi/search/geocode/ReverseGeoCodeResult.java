// Stand-in for Baidu's map SDK: a reverse geocoding's answer.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

/**
 * Unlike Baidu's class, this stub has no error field or POI list.
 */
public class ReverseGeoCodeResult {
	private final LatLng location;
	private final String address;
	private final String businessCircle;

	public ReverseGeoCodeResult(LatLng location, String address, String businessCircle) {
		this.location = location;
		this.address = address;
		this.businessCircle = businessCircle;
	}

	public LatLng getLocation() {
		return location;
	}

	public String getAddress() {
		return address;
	}

	public String getBusinessCircle() {
		return businessCircle;
	}
}
