// Stand-in for the Baidu location SDK's BDLocation (the SDK is not available here).
package com.baidu.location;

public class BDLocation {

	private String addrStr;
	private double latitude;
	private double longitude;

	public void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
