/*
 * Process-wide singleton feeding location to the scenic map. GNSS status callbacks count
 * satellites whose signal meets a configured minimum. Location updates are dropped while that
 * count is known and too low. Accepted fixes are stored, shown on the attached view and, with
 * auto-guide on, matched against broadcast points to narrate the linked sight. registerGPSLisenter
 * starts updates; unregisterGPSLisenter stops them and detaches the view.
 */
package com.obnolia.playmate.core.gps.impl;

import android.content.Context;
import android.graphics.Point;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.obnolia.playmate.core.audio.AudioService;
import com.obnolia.playmate.core.config.GuideConfig;
import com.obnolia.playmate.core.log.LogManager;
import com.obnolia.playmate.core.util.MapUtils;
import com.obnolia.playmate.db.model.BroadcastPoint;
import com.obnolia.playmate.db.model.Sight;
import com.obnolia.playmate.ui.OneByOneApplication;
import com.obnolia.playmate.ui.map.MapParams;
import com.obnolia.playmate.ui.map.ScenicMapView;

import java.util.List;

/**
 * 景区地图的GPS定位：保存当前位置，更新地图上的当前位置；自动导游开启时，
 * 进入播报点的半径范围就播报该播报点对应的景点。
 */
public class MapGPSManager implements LocationListener {

	private static final String TAG = MapGPSManager.class.getSimpleName();

	private static MapGPSManager instance;

	private Context context;
	private LocationManager locationManager;
	private Location location;
	private ScenicMapView mapView;
	private List<BroadcastPoint> broadcastPoints;
	private List<Sight> sights;
	// 当前所在的播报点，离开所有播报点时为null
	private BroadcastPoint currentPoint;
	// 最近一次卫星状态中信噪比达标的卫星数，还没有收到卫星状态时为-1
	private int availableSatellites = -1;

	/**
	 * Only the application context is kept, so the singleton does not hold an Activity.
	 */
	public static synchronized MapGPSManager getInstance(Context context) {
		if (instance == null) {
			instance = new MapGPSManager(context.getApplicationContext());
		}
		return instance;
	}

	private MapGPSManager(Context context) {
		this.context = context;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Runs on the main looper passed at registration and only updates availableSatellites, which
	 * onLocationChanged reads.
	 */
	private final GnssStatus.Callback gnssCallback = new GnssStatus.Callback() {
		@Override
		public void onSatelliteStatusChanged(GnssStatus status) {
			int count = 0;
			for (int i = 0; i < status.getSatelliteCount(); i++) {
				// Example: with a limit of 30, readings of 25, 32 and 40 dB-Hz give a count of 2.
				if (status.getCn0DbHz(i) >= GuideConfig.satelliteSnr_minlimit) {
					count++;
				}
			}
			availableSatellites = count;
		}
	};

	/**
	 * 当前位置，还没有定位时取GPS最后已知的位置，都没有时返回null
	 */
	public Location getGPSLocation() {
		if (location == null) {
			return locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
		return location;
	}

	/**
	 * 开始接收GPS位置和卫星状态，重复调用只保留一次注册
	 */
	public void registerGPSLisenter() {
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
				GuideConfig.minTimeUpdate4Wall, GuideConfig.minDistanceUpdate4Wall, this);
		locationManager.registerGnssStatusCallback(gnssCallback, new Handler(Looper.getMainLooper()));
	}

	/**
	 * 停止接收GPS位置和卫星状态，并放开地图View
	 */
	public void unregisterGPSLisenter() {
		locationManager.removeUpdates(this);
		locationManager.unregisterGnssStatusCallback(gnssCallback);
		mapView = null;
	}

	public void setMapView(ScenicMapView mapView) {
		this.mapView = mapView;
	}

	public void setList(List<BroadcastPoint> broadcastPoints) {
		this.broadcastPoints = broadcastPoints;
	}

	public void setSightList(List<Sight> sights) {
		this.sights = sights;
	}

	/**
	 * availableSatellites is -1 before any GNSS status, so fixes are accepted until the first
	 * status arrives. After that, e.g. a count of 3 against a limit of 4 drops the fix.
	 */
	@Override
	public void onLocationChanged(Location location) {
		// 可用卫星太少时位置不准，不采用
		if (availableSatellites >= 0 && availableSatellites < GuideConfig.availableSatellitesCount_minlimit) {
			LogManager.logInfo(TAG, "onLocationChanged()---> 可用卫星数不足: " + availableSatellites);
			return;
		}
		this.location = location;
		if (GuideConfig.isRecordGPS) {
			LogManager.logInfo(TAG, "onLocationChanged()---> " + location);
		}
		if (mapView != null) {
			// setInScenic runs on every accepted fix; the view is moved only when keep-center is
			// off, then redrawn.
			mapView.setInScenic(MapUtils.isInCurrentScenicArea(MapUtils.convertToPixels(location)));
			if (!GuideConfig.isKeepCenterForMovePoint) {
				Point point = MapUtils.convertToCurrentPointOnCurrentLevelMap(location);
				mapView.moveTo(point.x, point.y);
			}
			mapView.invalidate();
		}
		if (MapParams.AUTO_GUIDE_OPENED) {
			autoGuide(location);
		}
	}

	/**
	 * 找到位置所在的最近的播报点，刚进入时播报它的景点
	 */
	private void autoGuide(Location location) {
		// Picks the nearest broadcast point whose radius contains the fix; on equal distances the
		// earlier point is kept, because the comparison is strict.
		BroadcastPoint nearest = null;
		float nearestDistance = Float.MAX_VALUE;
		float[] distance = new float[1];
		if (broadcastPoints != null) {
			for (BroadcastPoint point : broadcastPoints) {
				Location.distanceBetween(location.getLatitude(), location.getLongitude(),
						point.latitude, point.longitude, distance);
				// Example: a fix 40 m from a point of radius 50 and 30 m from one of radius 20
				// picks the first, since the second is outside its radius.
				if (distance[0] <= point.geoRedius && distance[0] < nearestDistance) {
					nearest = point;
					nearestDistance = distance[0];
				}
			}
		}
		// Leaving every point clears currentPoint. Staying in the same point returns without
		// replaying. Only a change to a new point falls through.
		if (nearest == null || nearest == currentPoint) {
			currentPoint = nearest;
			return;
		}
		currentPoint = nearest;
		// context is the application context stored by getInstance, cast to reach its audio
		// service, which may be null.
		AudioService audioService = ((OneByOneApplication) context).mAudioService;
		Sight sight = getSight(nearest.scenicSpotId);
		LogManager.logInfo(TAG, "autoGuide()---> 进入播报点 " + nearest.broadcastPointId + ", sight=" + sight);
		// When no sight matches or there is no audio service, currentPoint is still updated, so
		// this point will not trigger again until it is left.
		if (sight != null && audioService != null) {
			audioService.setCurrentSight(sight);
			audioService.play();
		}
	}

	/**
	 * Linear search by sightId; a null id or a null list gives null.
	 */
	private Sight getSight(String sightId) {
		if (sights != null && sightId != null) {
			for (Sight sight : sights) {
				if (sightId.equals(sight.sightId)) {
					return sight;
				}
			}
		}
		return null;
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
