// Stand-in for the missing Google Maps add-on (com.google.android.maps): draws the device's GPS fix as a dot.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class MyLocationOverlay extends Overlay implements LocationListener {

	private final Context context;
	private final MapView mapView;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private GeoPoint myLocation;
	private Runnable firstFix;

	public MyLocationOverlay(Context context, MapView mapView) {
		this.context = context;
		this.mapView = mapView;
		paint.setColor(Color.BLUE);
	}

	public boolean enableMyLocation() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
		return true;
	}

	public void disableMyLocation() {
		((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
	}

	// No compass is drawn.
	public boolean enableCompass() {
		return false;
	}

	public void disableCompass() {
	}

	public boolean runOnFirstFix(Runnable runnable) {
		if (myLocation != null) {
			runnable.run();
			return true;
		}
		// Only the last runnable is kept in this stub, unlike the Google Maps add-on, which queues
		// each one until the first fix.
		firstFix = runnable;
		return false;
	}

	@Override
	public void onLocationChanged(Location location) {
		myLocation = new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
		mapView.invalidate();
		if (firstFix != null) {
			firstFix.run();
			firstFix = null;
		}
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (myLocation != null) {
			Point p = mapView.toPixels(myLocation, null);
			canvas.drawCircle(p.x, p.y, 8, paint);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
