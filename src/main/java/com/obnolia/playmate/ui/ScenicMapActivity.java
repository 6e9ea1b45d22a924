package com.obnolia.playmate.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.common.IResponseListener;
import com.obnolia.playmate.core.common.Request;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.gps.impl.MapGPSManager;
import com.obnolia.playmate.core.log.LogManager;
import com.obnolia.playmate.core.util.FileUtils;
import com.obnolia.playmate.core.util.MapUtils;
import com.obnolia.playmate.core.util.Tools;
import com.obnolia.playmate.core.util.UtilToast;
import com.obnolia.playmate.db.dao.ScenicMapDAO;
import com.obnolia.playmate.db.dao.impl.ScenicMapDAOImpl;
import com.obnolia.playmate.db.model.ScenicMapLayer;
import com.obnolia.playmate.db.model.ScenicRegionMap;
import com.obnolia.playmate.db.model.VectorParam;
import com.obnolia.playmate.ui.map.MapParams;
import com.obnolia.playmate.ui.map.ParseMapResponseData;
import com.obnolia.playmate.ui.map.ScenicMapView;
import com.obnolia.playmate.ui.map.SightPanelView;

import java.util.HashMap;

/**
 * 景区地图.
 * 
 */
@SuppressLint("HandlerLeak")
public class ScenicMapActivity extends SpeakerActivity implements
		View.OnClickListener, IResponseListener {

	private static final String TAG = ScenicMapActivity.class.getSimpleName();

	// 添加参数
	public static final String KEY_SCENIC_ID = "scenicId";

	public static final String KEY_SCENIC_NAME = "scenicName";

	private ScenicMapView mapView;

	private SightPanelView panelView;

	private ImageButton bestRouteBtn;

	private String scenicId;

	private View headerView;

	private static final int SHOW_LOADING_PROGRESS = 0;

	private static final int DISMISS_LOADING_PROGRESS = 1;

	private static final int INIT_MAP_VIEW = 2;

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_LOADING_PROGRESS:
				// Skipped while finishing, so the progress bar is not shown or closed on a window
				// that is going away.
				if (!isFinishing()) {
					showLoadingProgressBar();
				}
				break;
			case DISMISS_LOADING_PROGRESS:
				if (!isFinishing()) {
					closeLoadingProgressBar();
				}
				break;
			case INIT_MAP_VIEW:
				initMapView();
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_layout);

		Intent intent = getIntent();
		if (intent == null) {
			LogManager.logWarn(TAG, "onCreate()---> intent is null!");
			return;
		}
		scenicId = intent.getStringExtra(KEY_SCENIC_ID);
		String scenicName = intent.getStringExtra(KEY_SCENIC_NAME);
		this.getTitleView().setText(scenicName);

		mapView = (ScenicMapView) findViewById(R.id.map_view);
		panelView = (SightPanelView) findViewById(R.id.scenic_panle);

		headerView = findViewById(R.id.title_bar);

		bestRouteBtn = (ImageButton) findViewById(R.id.btn_best_route);
		bestRouteBtn.setOnClickListener(this);
		mapView.setShowBestRoute();
		mapView.setScenicId(scenicId);

		CheckBox autoGuideBtn = (CheckBox) findViewById(R.id.btn_auto_guide);
		autoGuideBtn.setOnClickListener(this);

		CheckBox gpsBtn = (CheckBox) findViewById(R.id.btn_gps);
		gpsBtn.setOnClickListener(this);

		Location location = MapGPSManager.getInstance(this).getGPSLocation();

		LogManager.logInfo(TAG, "当前位置信息是否为空：" + (location == null));

		// Auto guide starts switched on only when a GPS fix is available at creation.
		MapParams.AUTO_GUIDE_OPENED = location == null ? false : true;

		autoGuideBtn.setChecked(MapParams.AUTO_GUIDE_OPENED);
		LogManager.logInfo(TAG, "onCreate()---> btn.isChecked="
				+ autoGuideBtn.isChecked());
	}

	@Override
	protected void onStart() {
		super.onStart();
		MapGPSManager.getInstance(this).registerGPSLisenter();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Posted so it runs after layout. Before that, headerView.getHeight() is 0 and the display
		// height would come out too large.
		mapView.post(new Runnable() {

			@Override
			public void run() {
				initMapParams();
				loadMapParams();
			}
		});
	}

	@Override
	public void onBackPressed() {
		if (panelView != null && panelView.getVisibility() == View.VISIBLE) {
			panelView.dismiss();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 初始化显示地图的View, 需要跟gps系统结合.
	 */
	private void initMapView() {

		MapGPSManager gpsManager = MapGPSManager.getInstance(this);
		mapView.setGPSManager();
		gpsManager.setMapView(mapView);
		Location location = gpsManager.getGPSLocation();
		if (location == null) {
			LogManager.logInfo(TAG, "initMapView()---> 获取当前的位置信息失败，检测gps功能是否开启!");
			mapView.moveToCenter();
			return;
		}

		LogManager.logInfo(TAG, "initMapView()--->当前位置的gps信息为("
				+ location.getLongitude() + ", " + location.getLatitude() + ")");

		// The point is in pixels of the maximum zoom level. Below it is scaled by
		// MapUtils.getScale() to the current level.
		Point point = MapUtils.convertToPixels(location);// 基于最大缩放级别的图像有关的x,y坐标值.
		if (point == null) {
			LogManager.logWarn(TAG, "initMapView()---> 经纬度信息转换为地图像素点时,出现异常!");
			return;
		}

		boolean isInScenic = MapUtils.isInCurrentScenicArea(point);
		mapView.setInScenic(isInScenic);
		LogManager.logInfo(TAG, ".........是否在当前景区内:isInScenic=" + isInScenic);
		point.x = (int) (MapUtils.getScale() * point.x);
		point.y = (int) (MapUtils.getScale() * point.y);

		// Outside the scenic area the view centres on the map instead. For example, MAP_WIDTH 2000
		// and MAP_HEIGHT 1600 give (1000, 800).
		int x = isInScenic ? point.x : MapParams.MAP_WIDTH / 2;
		int y = isInScenic ? point.y : MapParams.MAP_HEIGHT / 2;
		mapView.moveTo(x , y );
	}

	/**
	 * 初始化地图的一些参数信息.
	 */
	private void initMapParams() {
		DisplayMetrics dm = this.getDisplayMetrics();
		int statusBarHeight = this.getStatusBarHeight();
		int headerHeight = headerView.getHeight();
		LogManager.logInfo(TAG, "screenH=" + dm.heightPixels + ", screenW="
				+ dm.widthPixels + ", statusBarHeight=" + statusBarHeight
				+ ", headerHeight=" + headerHeight);
		MapParams.MAP_DISPLAY_WIDTH = dm.widthPixels;
		// The usable map height is the screen minus the status bar and the title bar. For example,
		// 1280 - 50 - 96 gives 1134.
		MapParams.MAP_DISPLAY_HEIGHT = dm.heightPixels - statusBarHeight
				- headerHeight;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_best_route:// 设置最佳路线
			mapView.setShowBestRoute();
			break;
		case R.id.btn_auto_guide:
			MapParams.AUTO_GUIDE_OPENED = !MapParams.AUTO_GUIDE_OPENED;
			UtilToast.show(MapParams.AUTO_GUIDE_OPENED ? R.string.opened_auto_play_audio
					: R.string.closed_auto_play_audio);
			break;
		case R.id.btn_gps:
			gpsEvent((CheckBox) v);
			break;
		}
	}

	/**
	 * 发送获取地图信息请求
	 * 
	 * @param maxVersion
	 *            当前地图的版本
	 */
	private void sendMapRequest(int maxVersion) {
		Request request = new Request();
		// The reply arrives through this activity's onSuccess or onError. loadMapParams passes -1
		// as maxVersion.
		request.command = 8107;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("maxVersion", maxVersion);
		params.put("scenicInfoType", 2048);
		params.put("scenicIds", new String[] { scenicId });
		request.params = params;
		Controller.getIntance().executeCommand(this, request, 4104);
	}

	private void initParams(VectorParam vectorParam) {
		// A null VectorParam leaves the previous static MapParams values in place.
		if (vectorParam == null) {
			LogManager.logInfo(TAG, "initMapParams()---> VectorParam is null!");
			return;
		}

		MapParams.SCENIC_REGION_ID = vectorParam.scenicRegionId;
		MapParams.MAP_WIDTH = vectorParam.width;
		MapParams.MAP_HEIGHT = vectorParam.height;
		MapParams.a1 = vectorParam.a1;
		MapParams.a2 = vectorParam.a2;
		MapParams.a3 = vectorParam.a3;
		MapParams.b1 = vectorParam.b1;
		MapParams.b2 = vectorParam.b2;
		MapParams.b3 = vectorParam.b3;
	}

	/**
	 * 加载地图参数信息
	 */
	private void loadMapParams() {
		// This progress bar is closed on every path: in initMapParams, when the network is
		// unavailable, or in onError.
		handler.sendEmptyMessage(SHOW_LOADING_PROGRESS);
		// 根据景区ID获取当前景区数据所在的数据库文件路径
		String scenicDBPath = FileUtils.getScenicDBPath(scenicId);
		// 获取在SD中的文件存放路径(文件夹).
		scenicDBPath = FileUtils.getScenicFilePathFromSD(scenicDBPath);
		LogManager.logInfo(TAG, "loadMapParams()---> 当前景区对应的数据库文件路径为"
				+ scenicDBPath);

		// The local scenic database is tried first. The network is asked only when no stored map
		// exists for this scenic ID.
		ScenicMapDAO mapDAO = new ScenicMapDAOImpl(scenicDBPath);
		ScenicRegionMap scenicRegionMap = mapDAO
				.getScenicRegionMapByScenicId(scenicId);
		if (scenicRegionMap != null) {
			LogManager.logInfo(TAG,
					"loadMapParams()---> 地图数据参数信息来源于本地数据库.......");
			initMapParams(scenicRegionMap);
		} else {
			LogManager.logInfo(TAG, "loadMapParams()---> 本地数据库读取到的地图初始化参数信息为空......");
			// 发送地图请求.
			// 判断网络的开启状态,如果没开启直接给出提示,关闭进度条.
			if (Tools.isNetworkWell()) {
				sendMapRequest(-1);
			} else {
				LogManager.logInfo(TAG, "loadMapParams()---> 网络连接不可用,不能得到初始化地图参数所需要的基本信息.......");
				UtilToast.show(R.string.get_scenic_map_data_failed);
				handler.sendEmptyMessage(DISMISS_LOADING_PROGRESS);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resetting this static value makes the next opened map start again at its maximum zoom
		// level.
		MapParams.CURRENT_LAYER_INDEX = -1;// 重置地图层级为默认值.
		MapGPSManager.getInstance(this).unregisterGPSLisenter();
	}

	/**
	 * 初始化地图参数.
	 */
	private void initMapParams(ScenicRegionMap scenicRegionMap) {

		if (scenicRegionMap == null) {
			LogManager.logWarn(TAG, "onSuccess()---> scenicRegionMap is null!");
			return;
		}

		ParseMapResponseData parseData = new ParseMapResponseData();
		VectorParam vectorParam = parseData
				.getVectorParam(scenicRegionMap.vectorParams);// 解析矢量数据.
		initParams(vectorParam);// 初始化VectorParam中的一部分参数.
		mapView.setParamas(scenicRegionMap, parseData);
		// The layer index survives resumes, because onResume reloads parameters each time. It is
		// set to the maximum zoom level only after onDestroy has reset it to -1.
		if (MapParams.CURRENT_LAYER_INDEX == -1) {
			// 设置当前地图所处的地图层级.
			MapParams.CURRENT_LAYER_INDEX = MapUtils
					.getMaxZoomLevel(scenicRegionMap.mapLayers);
		}
		// 获取到当前的场景地图的最大级别的地图层.
		ScenicMapLayer mapLayer = MapUtils
				.getScenicMapLayer(scenicRegionMap.mapLayers);
		// 初始化地图的基本信息,比如地图像素点,缩放比等.
		MapUtils.initLayerMapParams(mapLayer);
		// Both messages are queued on the main thread, so the progress bar closes before the map
		// view is positioned.
		handler.sendEmptyMessage(DISMISS_LOADING_PROGRESS);
		handler.sendEmptyMessage(INIT_MAP_VIEW);
	}

	/**
	 * gps按钮点击事件的响应方法.
	 */
	private void gpsEvent(CheckBox checkBox) {
		LogManager.logInfo(TAG, "gpsEvent()---> ........");
		MapGPSManager gpsManager = MapGPSManager.getInstance(this);
		Location location = gpsManager.getGPSLocation();
		LogManager.logInfo(
				TAG,
				"当前位置经度:" + (location == null ? null : location.getLongitude())
						+ ", 当前位置纬度:"
						+ (location == null ? null : location.getLatitude()));
		// The checkbox state follows whether a GPS fix exists, not the user's toggle.
		checkBox.setChecked(location != null);
		if (location == null) {
			LogManager.logInfo(TAG, "gpsEvent()---> 获取当前的位置信息失败，检测gps功能是否开启!");
			UtilToast.show(R.string.gps_invalid);
			return;
		}
		Point point = MapUtils.convertToPixels(location);// 基于最大缩放级别的图像有关的x,y坐标值.
		Log.i(TAG, "gpsEvent()---> location=" + location + ", point=" + point);
		if (point == null) {
			LogManager.logWarn(TAG, "gpsEvent()---> 经纬度信息转换为地图像素点时,出现异常!");
			return;
		}
		LogManager.logInfo(TAG,
				"gpsEvent()--->当前位置最大级别地图上的像素位置xPix=" + point.x + ", yPix="
						+ point.y);

		boolean isInScenic = MapUtils.isInCurrentScenicArea(point);
		LogManager.logInfo(TAG, "gpsEvent()---> 当前位置是否在当前景区内-->"
				+ isInScenic);
		if (!isInScenic) {
			LogManager.logInfo(TAG,
					"gpsEvent()---> 当前的位置信息不在目前的景区内.......");
			UtilToast.show(R.string.current_location_is_not_in_scenic);
		} else {
			mapView.setInScenic(isInScenic);
			mapView.invalidate();
			Log.i(TAG, "gpsEvent()---> ++++location=" + location);
			// 获取当前位置在当前地图上的像素点位置(x,y).
			Point currentPoint = MapUtils
					.convertToCurrentPointOnCurrentLevelMap(location);
			Log.i(TAG, "gpsEvent()---> currentPoint=" + currentPoint);
			mapView.moveTo(currentPoint.x, currentPoint.y);
		}
	}

	@Override
	public void onSuccess(Response response) {
		// The received map is applied first and then stored in the scenic database, so later loads
		// find it locally.
		ScenicRegionMap scenicRegionMap = (ScenicRegionMap) response.result;
		initMapParams(scenicRegionMap);
		// 根据景区ID获取当前景区数据所在的数据库文件路径
		String scenicDBPath = FileUtils.getScenicDBPath(scenicId);
		// 获取在SD中的文件存放路径(文件夹).
		scenicDBPath = FileUtils.getScenicFilePathFromSD(scenicDBPath);
		LogManager.logInfo(TAG, "onSuccess()---> 当前景区对应的数据库文件路径为"
				+ scenicDBPath);
		ScenicMapDAO mapDAO = new ScenicMapDAOImpl(scenicDBPath);
		mapDAO.insert(scenicRegionMap);
	}

	@Override
	public void onError(Response response) {
		// 提示错误信息.
		UtilToast.show(response.errorMsg);
		// The error only closes the progress bar. No retry is made.
		handler.sendEmptyMessage(DISMISS_LOADING_PROGRESS);
	}
}
