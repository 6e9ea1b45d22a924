// Stand-in for the missing Google Maps add-on (com.google.android.maps): one marked place.
package com.google.android.maps;

public class OverlayItem {

	private final GeoPoint point;
	private final String title;
	private final String snippet;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public String getSnippet() {
		return snippet;
	}
}
