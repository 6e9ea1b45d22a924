/*
 * Shows a list of parceled map points as tappable markers, centred on the first point, and can
 * draw a driving route from the device's position to that point. onCreate reads the points and
 * builds the hidden pop-up view, then calls initMapView. That calls drawDestinationIcon, which in
 * turn calls findControl to start location updates and wire the route button. onResume and init
 * track the current fix and add the my-location layer. The route button runs GoogleDirection in
 * the background, and its result replaces the route overlay; marker data reaches the pop-up and
 * detail screen only as a comma-joined snippet string.
 */
package com.obnolia.playmate.core.googlemap;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.ItemizedOverlay.OnFocusChangeListener;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MapView.LayoutParams;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.obnolia.playmate.R;
import com.obnolia.playmate.core.util.UtilToast;
import com.obnolia.playmate.ui.citytour.scenicshops.ScenicOrShopsDetailActivity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class GoogleActivity extends MapActivity implements
		LocationListener {
	/**
	 * Replaced in onCreate by the list from the intent extra keyed by ARRAY_POINT.
	 */
	public ArrayList<GoogleMapPoint> points = new ArrayList<GoogleMapPoint>();
	public static final String ARRAY_POINT = "GOOGLE_POINT_ARRAY";
	private MapView mapView;

	private MyLocationOverlay mylayer;
	private MapController mapController;
	private LinearLayout googleLayout;
	private LineItemizedOverlay mOverlay;
	public static int DRAW_ROUTE = 0;
	/**
	 * Route destination; it starts at a fixed default and becomes the first point's coordinates
	 * when any points are given.
	 */
	private double deslatitude;
	private double deslongtitude;
	private View popView;
	private LocationManager locationManager;
	/**
	 * Route origin, written by init from a last known fix and by onLocationChanged; it stays null
	 * until one of them yields a fix.
	 */
	private Location currentLocation;
	/**
	 * Set only once init finds GPS on; until then each onResume calls init again, so the GPS
	 * prompt repeats.
	 */
	private boolean enableTool;
	private TextView title;
	private ImageView right;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 去掉状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.google_maps);

		// A single pop-up view shared by all markers, anchored above its point by BOTTOM_CENTER;
		// the focus listener moves it to whichever marker gains focus.
		popView = View.inflate(this, R.layout.map_dialog, null);
		mapView = (MapView) findViewById(R.id.mapview);
		mapView.addView(popView, new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null,
				MapView.LayoutParams.BOTTOM_CENTER));
		popView.setVisibility(View.GONE);

		points = getIntent().getParcelableArrayListExtra(ARRAY_POINT);

		// Fallback centre, used only when the point list is empty.
		deslatitude = 31.123123;
		deslongtitude = 121.123123;

		initMapView();
	}

	private void initMapView() {
		mapView = (MapView) findViewById(R.id.mapview);
		title = (TextView)findViewById(R.id.currText);
		googleLayout = (LinearLayout) findViewById(R.id.google_layout);
		right = (ImageView)findViewById(R.id.cur);
		// The route button is made visible only when exactly one point was passed.
		if(points.size()==1){
			right.setImageResource(R.drawable.check_line_btn);
			right.setVisibility(View.VISIBLE);
		}
		mapView.setBuiltInZoomControls(true);
		mapView.setStreetView(false);
		mapView.setTraffic(false);
		mapView.setSatellite(false);
		drawDestinationIcon();
	}
	/**
	 * Shared by every marker overlay. It first hides the pop-up, so losing focus leaves it hidden.
	 * For a new focus it re-anchors the pop-up at the item's point and fills it from the snippet
	 * fields built in drawDestinationIcon: 0 type, 1 drawable id, 2 id, 3 name, 4 rating, 5 kind,
	 * 6 grade, 7 onward picture.
	 */
	private final OnFocusChangeListener onFocusChangeListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChanged(ItemizedOverlay itemizedOverlay,
				final OverlayItem newFocus) {

			if (popView != null)
				popView.setVisibility(View.GONE);

			if (newFocus != null) {

				LayoutParams geoLP = (LayoutParams) popView.getLayoutParams();
				geoLP.point = newFocus.getPoint();


				final String[] data = newFocus.getSnippet().split(",");
				((TextView) popView.findViewById(R.id.data_name))
						.setText(data[3]);
				if (data.length > 4)
					((RatingBar) popView.findViewById(R.id.data_rated))
							.setRating(Float.valueOf(data[4]) / 2);
				if (data.length > 5)
					((TextView) popView.findViewById(R.id.data_type))
							.setText(data[5]);
				// A grade is shown only for the scenic type, and only when it is non-empty,
				// shorter than 6 characters and not the text "null" (which StringBuilder writes
				// for a null field). Otherwise the label is cleared so an earlier marker's grade
				// does not linger.
				if (getResources().getString(R.string.scenic).equalsIgnoreCase(
						data[0])
						&& data.length > 6 && data[6].length() < 6
						&& !TextUtils.isEmpty(data[6])
						&& !"null".equalsIgnoreCase(data[6]))
					((TextView) popView.findViewById(R.id.data_grade))
							.setText(data[6]);
				else
					((TextView) popView.findViewById(R.id.data_grade))
							.setText("");

				popView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
					
							Intent intent = new Intent(GoogleActivity.this,
									ScenicOrShopsDetailActivity.class);
							intent.putExtra("cityItemType", data[0]);
							intent.putExtra("defaultDrawable",
									Integer.valueOf(data[1]));
							intent.putExtra("dataId", data[2]);
							intent.putExtra("cityItemName", data[3]);
							// The picture field is everything after index 6. If it held a comma,
							// split cut it in two, so the halves are rejoined here; otherwise an
							// empty string is sent.
							if (data.length > 8)
								intent.putExtra("scenicSmallPic", data[7]
										+ "," + data[8]);
							else
								intent.putExtra("scenicSmallPic", "");
							startActivity(intent);
					
					}

				});

				// updateViewLayout applies the new anchor point before the view is shown.
				mapView.updateViewLayout(popView, geoLP);
				popView.setVisibility(View.VISIBLE);
			}
		}

	};

	/**
	 * Each point gets its own one-item overlay, sharing the marker drawable and focus listener.
	 * Coordinates become integer microdegrees, so a latitude of 31.123123 becomes 31123123.
	 */
	private void drawDestinationIcon() {
		List<Overlay> mapOverlays = mapView.getOverlays();

		mapController = mapView.getController();
		mapController.setZoom(12);
		Drawable destinationIcon;
		destinationIcon = getResources().getDrawable(R.drawable.marker);

		for (GoogleMapPoint mapPoint : points) {
			MapItemizedOverlay itemizedoverlay = new MapItemizedOverlay(
					destinationIcon, this);
			itemizedoverlay.setOnFocusChangeListener(onFocusChangeListener);

			GeoPoint point = new GeoPoint((int) (mapPoint.latitude * 1E6),
					(int) (mapPoint.longitude * 1E6));

			StringBuilder sb = new StringBuilder();
			sb.append(mapPoint.cityItemType).append(",")
					.append(mapPoint.defaultDrawable).append(",")
					.append(mapPoint.dataId).append(",")
					.append(mapPoint.dataName).append(",")
					.append(mapPoint.dataRated).append(",");

			// A missing dataType is written as an empty field, so grade and picture keep positions
			// 6 and 7 for the split in the focus listener.
			if (mapPoint.dataType != null)
				sb.append(mapPoint.dataType)
						.append(",")
						.append(mapPoint.dataGrade)
						.append(",")
						.append(mapPoint.picSrc);
			else
				sb.append("").append(",").append(mapPoint.dataGrade).append(",")
						.append(mapPoint.picSrc);

			itemizedoverlay.addOverlay(new OverlayItem(point,
					TextUtils.isEmpty(mapPoint.name) ? "" : mapPoint.name, sb
							.toString()));
			mapOverlays.add(itemizedoverlay);

		}
		// The first point sets the title, the centre and the route destination; tapping the title
		// re-centres on it.
		if (!points.isEmpty()) {
			deslatitude = points.get(0).latitude;
			deslongtitude = points.get(0).longitude;
			if("景区".equalsIgnoreCase(points.get(0).name)){
				title.setText("景点");
			}else{
			title.setText(points.get(0).name);
			}
			final GeoPoint centerPoint = new GeoPoint(
					(int) (points.get(0).latitude * 1E6),
					(int) (points.get(0).longitude * 1E6));
			mapController.setCenter(centerPoint);
			title.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					mapController.setCenter(centerPoint);
				}
				
			});
		} else {
			GeoPoint pointDefault = new GeoPoint(
					(int) (deslatitude * 1E6),(int) (deslongtitude * 1E6));
			mapController.setCenter(pointDefault);
		}
		// Called last, once the overlays and the title exist.
		findControl();
	}

	public void findControl() {
		// 采用Location Manager来获取当前位置
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Updates arrive every 1000 ms with no minimum distance. onLocationChanged keeps the newest
		// fix as the route origin, after the last known one read in init.
		locationManager.requestLocationUpdates(
				LocationManager.NETWORK_PROVIDER, 1000, 0, this);
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
				1000, 0, this);

		right.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The origin is the newest fix. Both ends are sent as "lat,lng" strings, and the
				// destination is the first point's coordinates.
				if(currentLocation != null){
					GoogleDirection direction = new GoogleDirection();
					direction.execute(new String[] {
							currentLocation.getLatitude() + ","
									+ currentLocation.getLongitude(),
							deslatitude + "," + deslongtitude });
				}else{
					UtilToast.show("无法获取您当前的位置！");
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers again after onPause removed this listener; for a listener that is already
		// registered, LocationManager replaces the old registration.
		locationManager.requestLocationUpdates(
				LocationManager.NETWORK_PROVIDER, 1000, 0, this);
		locationManager.requestLocationUpdates(
				LocationManager.GPS_PROVIDER, 1000, 0, this);
		if (enableTool) {	
			mylayer.enableMyLocation();
			mylayer.enableCompass();
		} else {
			init();
		}
	}

	/**
	 * With GPS off, a non-cancelable dialog offers the location settings. Declining shows a
	 * warning only when the network provider is off too, and enableTool stays false. With GPS on,
	 * the last GPS fix is preferred over the network one, and then the my-location layer is added.
	 */
	private void init() {

		boolean gpsEnabled = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (!gpsEnabled) {
			new AlertDialog.Builder(this)
					.setTitle("温馨提示")
					.setMessage("您没有开启GPS定位服务，是否进入设置页面开启服务！")
					.setCancelable(false)
					.setPositiveButton("确定",
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									startActivity(new Intent(
											android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
								}
							})
					.setNegativeButton("取消",
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									if (!locationManager
											.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
										UtilToast.show("未开启定位服务，无法获取您的当前位置!",
												UtilToast.ToastDisplayTime.TOAST_DISPLAY_SHORT);
										// 如果不进行设置，将不能获取地理位置信息
									}
								}
							}).show();
		} else {
			// 先根据GPS和基站来获得经纬度坐标
			if (locationManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER) != null) {
				currentLocation = locationManager
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			} else if (locationManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) != null) {
				currentLocation = locationManager
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			enableMyLocation();

			enableTool = true;
		}

	}

	/**
	 * Adds a new MyLocationOverlay with compass and position turned on; its first-fix callback
	 * does nothing.
	 */
	private void enableMyLocation() {

		List<Overlay> overlays = mapView.getOverlays();
		mylayer = new MyLocationOverlay(this, mapView);

		mylayer.enableCompass();
		mylayer.enableMyLocation();
		mylayer.runOnFirstFix(new Runnable() {
			public void run() {
			}
		});
		overlays.add(mylayer);
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Fetches a route from the Directions web service and decodes the first route's overview
	 * polyline into GeoPoints. After a non-200 reply, an empty polyline or any exception the list
	 * stays empty, and onPostExecute ignores an empty list.
	 */
	private class GoogleDirection extends
			AsyncTask<String, Integer, List<GeoPoint>> {
		private final String mapAPI = "http://maps.google.com/maps/api/directions/json?origin={0}&destination={1}&sensor=true";
		private List<GeoPoint> _points;
		private String _from;
		private String _to;

		private GoogleDirection() {
			this._points = new ArrayList<GeoPoint>();
		}

		protected List<GeoPoint> doInBackground(String... path) {
			if (path.length < 0)
				return null;
			_from = path[0];
			_to = path[1];
			// MessageFormat puts the origin into {0} and the destination into {1}.
			String url = MessageFormat.format(mapAPI, _from, _to);
			Log.i("map", url);
			HttpGet get = new HttpGet(url);
			try {
				HttpParams httpParameters = new BasicHttpParams();
				// Only the connection timeout is set, at 3000 ms.
				HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
				HttpClient client = new DefaultHttpClient(httpParameters);
				HttpResponse response = client.execute(get);

				if (response.getStatusLine().getStatusCode() == 200) {
					String strResult = EntityUtils
							.toString(response.getEntity());
					JSONObject jsonResult = new JSONObject(strResult);
					JSONArray routeArray = jsonResult.getJSONArray("routes");

					String encodedPoints = routeArray.getJSONObject(0)
							.getJSONObject("overview_polyline")
							.getString("points");
					if (encodedPoints.length() > 0)
						decodePolylines(encodedPoints);
				}

			} catch (Exception e) {
				Log.e("map", e.toString());
			}
			return _points;
		}

		/**
		 * Decodes the encoded polyline format. Each value is a run of characters, each minus 63,
		 * giving 5 bits per character with the low bits first; a value of 32 or more flags that
		 * another character follows. The lowest bit of the result gives the sign. Values are
		 * deltas from the previous point in units of 1e-5 degrees, so latLng and lng accumulate
		 * across the loop.
		 */
		private void decodePolylines(String encodedPoints) {

			int len = encodedPoints.length();

			int index = 0;
			int latLng = 0;
			int lng = 0;

			while (index < len) {
				int result = 0;
				int shift = 0;

				int latRaw;
				while (true) {
					int b = encodedPoints.charAt(index++) - 63;
					result = result | ((b & 0x1F) << shift);
					shift += 5;
					if (b < 32)
						break;
				}

				// Example: 'A' gives b = 2, which ends the run; 2 is even, so the delta is 1. 'B'
				// gives 3, which is odd, so the delta is ~(1) = -2.
				latRaw = (result & 1) != 0 ? ~(result >> 1) : result >> 1;
				latLng += latRaw;

				result = 0;
				shift = 0;

				while (true) {
					int b = encodedPoints.charAt(index++) - 63;
					result = result | ((b & 0x1F) << shift);
					shift += 5;
					if (b < 32)
						break;
				}

				int lngRaw = (result & 1) != 0 ? ~(result >> 1) : result >> 1;
				lng += lngRaw;

				// Dividing by 100000 gives degrees and multiplying by 1E6 gives microdegrees, so
				// an accumulated 1 becomes 10.
				GeoPoint p = new GeoPoint((int) (latLng / 100000D * 1E6),
						(int) (lng / 100000D * 1E6));
				_points.add(p);
			}

		}

		/**
		 * Runs on the UI thread. The previous route overlay is removed first. The new one is
		 * inserted at index 0, so it is drawn first, under the markers and the location layer.
		 */
		protected void onPostExecute(List<GeoPoint> list) {
			if (list.size() > 0) {
				List<Overlay> overlays = mapView.getOverlays();
				overlays.remove(mOverlay);
				mOverlay = new LineItemizedOverlay(list);
				if (mylayer != null && !overlays.contains(mylayer))
					overlays.add(mylayer);
				overlays.add(0, mOverlay);

				// Requests a redraw of the layout that holds the map.
				googleLayout.postInvalidate();
			}
		};
	}

	@Override
	public void onLocationChanged(Location location) {
		currentLocation = location;
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {
	
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops updates from both providers, and the overlay's fix and compass, while paused;
		// onResume turns them back on.
		locationManager.removeUpdates(this);
		if (mylayer != null) {
			mylayer.disableMyLocation();
			mylayer.disableCompass();
		}
		overridePendingTransition(R.anim.slide_left, R.anim.zoom_out);
	}
}
