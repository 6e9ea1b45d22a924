/*
 * Shows a tiled scenic-area map: a centre point in the current layer's pixels (centerX/centerY)
 * gives screenRect, the visible window, and screenRect gives the inclusive range of tile indices
 * to load and draw. Dragging moves the centre within the layer, releasing loads the visible tiles
 * and hit-tests sights, and a pinch steps MapParams.CURRENT_LAYER_INDEX and rescales the centre. A
 * tile is drawn only once it is in the shared BitmapCache; missing tiles are read from the SD card
 * or downloaded on a five-thread pool, which caches them and posts MSG_UPDATE so the handler
 * redraws on the UI thread. Nothing is drawn until moveTo, moveToCenter or a zoom sets screenRect;
 * setScenicId and setParamas supply the tile directory, route and sights, and layer sizes come
 * from the static MapParams fields.
 */
package com.obnolia.playmate.ui.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.location.Location;
import android.net.http.AndroidHttpClient;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.gps.impl.MapGPSManager;
import com.obnolia.playmate.core.image.BitmapCache;
import com.obnolia.playmate.core.log.LogManager;
import com.obnolia.playmate.core.util.FileUtils;
import com.obnolia.playmate.core.util.MapUtils;
import com.obnolia.playmate.core.util.StringUtils;
import com.obnolia.playmate.core.util.Tools;
import com.obnolia.playmate.db.model.BestRoute;
import com.obnolia.playmate.db.model.BroadcastPoint;
import com.obnolia.playmate.db.model.NormalSight;
import com.obnolia.playmate.db.model.ScenicMapLayer;
import com.obnolia.playmate.db.model.ScenicRegionMap;
import com.obnolia.playmate.db.model.Sight;
import com.obnolia.playmate.db.model.SpecialSight;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 景区地图View，该view用来实现地图的核心功能，包括画地图、画最佳线路、拖动地图、地图点击事件监听、缩放地图等
 *
 */
@SuppressLint({"HandlerLeak", "HandlerLeak"})
@SuppressWarnings("deprecation")
public class ScenicMapView extends View {
    /**
     * 路线箭头的间隔点数
     */
    private final int ARROW_SPACE = 5;

	private static final String TAG = ScenicMapView.class.getSimpleName();

	// Directory prefix for SD lookups in getBitmapFromSdcard, set by setScenicId; downloads build
	// their own directory from MapParams.SCENIC_REGION_ID.
	private String picDirPath;//景区图片存放路径

	private Paint paint;//画笔
	// Visible window in pixels of the current layer; it stays null until moveTo or a zoom, and
	// drawing, dragging and hit-testing do nothing while it is null.
	private Rect screenRect;//屏幕矩形区域
	// Centre of the view in current-layer pixels; getScreenRectPix raises it to at least half the
	// display size so the window never starts left of the layer.
	private int centerX;//地图中心点x坐标
	private int centerY;//地图中心点y坐标
	// Finger position at the last DOWN or MOVE, so each MOVE applies only the distance since the
	// previous event.
	private int lastX;
	private int lastY;
	// Clamped step of the last drag on this axis, also passed to the sight panel so it follows the
	// map.
	private int xOffset;//X偏移量
	private int yOffset;//Y偏移量
	private BitmapCache bitmapCache;//图片缓存管理类
	private ExecutorService threadPool;//线程池

	//图片下载完成消息
	private static final int MSG_UPDATE = 0;

	private static final int POOL_SIZE = 5;//线城池大小
	
	// Layer list used by the zoom methods to find the deepest layer index and to load the new
	// layer's sizes.
	private List<ScenicMapLayer> mapLayers;//景区所有地图图层信息
	private SightPanelView panelView;//景区景点显示的浮动窗口
	private ScaleGestureDetector mScaleGestureDetector;//缩放监听器

	//景区的创建时传进来的参数
	private Map<Integer,int[]> map;
	private List<Sight> normalSights;
	private List<Sight> specialSights; 
	// Only passed on to the GPS manager in setGPSManager.
	private List<BroadcastPoint> broadcastPoints;
	
	/**
	 * 路线的宽度
	 */
	private final int STROKE_WIDTH = 8;
	
	//当前用户是否在景区内
	private boolean isInScenic;
	
	/**
	 * 画路线的画笔，路线是通过onDraw画在地图上的。
	 */
	Paint routePaint;
	
	/**
	 * 画预算路线箭头的画笔，路线是通过onDraw画在地图上的。
	 */
	Paint arrowPaint;
	
	/**
	 * 画当前箭头框
	 */
	Bitmap arrowBitmap;
	
	// Toggled by setShowBestRoute; onDraw draws the route only while it is true.
	private boolean showRoute;

    /**
     * 用户当前位置标记
     */
    private Bitmap currentPointBitmap;

	// Used when the view is inflated from a layout; all setup is in init.
	public ScenicMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * 初始化地图View
	 *
	 * @param context
	 */
	private void init(Context context) {
		// Clears the will-not-draw flag so onDraw keeps being called for this view.
		setWillNotDraw(false);
		paint = new Paint();
		bitmapCache = BitmapCache.getInstance();
		// Each missing tile found while the network is up submits one DownloadBitmap task here,
		// and at most five run at once.
		threadPool = Executors.newFixedThreadPool(POOL_SIZE);
		// Pinch gestures go to mScaleListener, which changes layers only when the gesture ends.
		mScaleGestureDetector = new ScaleGestureDetector(context,mScaleListener);
		
		routePaint = new Paint();
		routePaint.setAntiAlias(true);
		routePaint.setColor(Color.rgb(255, 144, 0));
		routePaint.setStrokeWidth(STROKE_WIDTH);
		
		arrowPaint = new Paint();
		Resources res = getResources();
		// The arrow and position bitmaps are decoded once here and reused on every draw.
		arrowBitmap = BitmapFactory.decodeResource(res, R.drawable.routearrow);

        currentPointBitmap = BitmapFactory.decodeResource(res, R.drawable.point);
	}
	
	public void setScenicId(String scenicId) {
		// Must run before any tile is loaded, so SD lookups use this scenic area's directory.
		picDirPath = MapUtils.getPicDirPath(scenicId);
	}

	/**
	 * 覆盖onDraw方法用来进行地图绘制
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		LogManager.logWarn(TAG,"onDraw()..........screenRect=" + screenRect);
		super.onDraw(canvas);
		
		// Tiles are drawn first, then the route over them, then the position marker on top of
		// both.
		if (screenRect != null) { // 地图View已经初始化完毕
			drawMap(canvas);
			if (showRoute) {
				drawBestRoute(canvas);
			}
	        if(isInScenic) {
	            drawCurrentPosition(canvas);
	        }
		}
	}
	
	/**
	 * 覆盖onMeasure方法用来进行地图View测绘
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Before the map is positioned the view takes the parent's offered size; afterwards it is
		// fixed to the display size in MapParams.
		if (screenRect == null) {
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
		} else {//屏幕边界不能越过地图边界，所以根据屏幕边界确定地图View的大小
			// screenRect spans the display on a wider layer; a narrower one is drawn inside
			// margins that fill the rest of it. Either way the view is the display's size.
			int width = MapParams.MAP_DISPLAY_WIDTH;
			int height = MapParams.MAP_DISPLAY_HEIGHT;
			setMeasuredDimension(width, height);
		}
	}
	
	/**
	 * 覆盖父类方法用来处理拖动、点击、双指放大缩小事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//先交给缩放监听器处理
		mScaleGestureDetector.onTouchEvent(event);
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				lastX = x;
				lastY = y;
				break;
			// On release the final window's tiles are loaded and drawn before the tap is
			// hit-tested, so a short tap both refreshes tiles and can open a sight panel.
			case MotionEvent.ACTION_UP:
				loadingBitmap();
				invalidate();
				clickPoint(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				picMove(x, y);
				break;
			default:break;
		}
		// Consuming every event is what keeps the MOVE and UP events of the gesture coming to this
		// view.
		return true;
	}
	
	/**
	 * 画地图，即根据屏幕区域计算出需要显示哪些图片，
	 * 只画已经在内存缓存中的图片。
	 * @param canvas
	 */
	private void drawMap(Canvas canvas) {	
	    // Tile ranges are inclusive; with 256-pixel tiles and a window from 600 to 1080, columns 2
	    // to 4 are drawn.
	    int startX = this.getScreenLeftTile();
	    int endX = this.getScreenRightTile();
	    int startY = this.getScreenTopTile();
	    int endY = this.getScreenBottomTile();	    
	    LogManager.logInfo(TAG,"drawMap()---> screenRect=" + screenRect + "; srartX=" + startX + ", endX=" + endX + ", startY=" + startY + ", endY=" + endY);
	    
	    String fileName = null;	    
	    for (int i = startY; i <= endY; i++) {	        
	        for (int j = startX; j <= endX; j++) {
	        	fileName = getFileName(j,i);
	        	Bitmap bm = bitmapCache.getBitmap(fileName);				
	            // Tiles not yet cached are skipped, leaving a gap until their download posts
	            // MSG_UPDATE and the view redraws.
	            if (bm != null) {
	            	int left = this.getLeft(j);
	            	int top = this.getTop(i);
					canvas.drawBitmap(bm, left, top, paint);
				}
	        }
	    }
	}
	
	/**
	 * 获取屏幕坐标区域
	 * @return
	 */
	private Rect getScreenRectPix(){
		int left, top, right, bottom;		
		// A layer narrower than the display is centred in a fixed strip: with a 480-pixel display
		// and a 300-pixel layer, left is 90 and right is 390.
		if (MapParams.MAP_WIDTH < MapParams.MAP_DISPLAY_WIDTH) {//如果完整地图的宽度小于显示出来的地图宽度
			left = (MapParams.MAP_DISPLAY_WIDTH - MapParams.MAP_WIDTH) / 2;
			right = left + MapParams.MAP_WIDTH;
		} else {
			// Only the low side is clamped here; picMove keeps a dragged window from passing the
			// high side of the layer.
			if (centerX < MapParams.MAP_DISPLAY_WIDTH / 2) {
				centerX = MapParams.MAP_DISPLAY_WIDTH / 2;
			}
			left = centerX - MapParams.MAP_DISPLAY_WIDTH / 2;
			right = left + MapParams.MAP_DISPLAY_WIDTH;
		}
		if (MapParams.MAP_HEIGHT < MapParams.MAP_DISPLAY_HEIGHT) {
			top = (MapParams.MAP_DISPLAY_HEIGHT - MapParams.MAP_HEIGHT) / 2;
			bottom = top + MapParams.MAP_HEIGHT;
		} else {
			if (centerY < MapParams.MAP_DISPLAY_HEIGHT / 2) {
				centerY = MapParams.MAP_DISPLAY_HEIGHT / 2;
			}
			top = centerY - MapParams.MAP_DISPLAY_HEIGHT / 2;
			bottom = top + MapParams.MAP_DISPLAY_HEIGHT;
		}
		Rect rect = new Rect(left, top, right, bottom);
		return rect;
	}
	
	/**
	 * 根据地图图片的坐标x(格式为x-y中的x)，得出该图片需要画的左边界（x坐标）
	 * @param x
	 * @return
	 */
	private int getLeft(int x){
		// This local offset hides the xOffset field; it is the screen x of the first visible tile
		// column.
		int xOffset = 0;
		if (MapParams.MAP_WIDTH <= MapParams.MAP_DISPLAY_WIDTH) {
			// On a narrow layer the first column index is 0 and each column starts at the centring
			// margin plus its index times the tile width.
			xOffset = (MapParams.MAP_DISPLAY_WIDTH - MapParams.MAP_WIDTH) / 2;
		} else {
			int leftTileIndex = getScreenLeftTile();
			int leftTileX = MapParams.DEFAULT_TILE_WIDTH * leftTileIndex;
			// With 256-pixel tiles and screenRect.left 600, the first column is 2 at layer x 512,
			// so the offset is -88 and column 3 lands at 256 - 88 = 168, which is 768 - 600.
			xOffset = leftTileX - screenRect.left;
		}
		return MapParams.DEFAULT_TILE_WIDTH * (x - getScreenLeftTile()) + xOffset;
	}

	/**
	 * 根据地图图片的坐标y(格式为x-y中的y)，得出该图片需要画的上边界（y坐标）
	 * @param y
	 * @return
	 */
	private int getTop(int y){
		int yOffset = 0;
		if (MapParams.MAP_HEIGHT <= MapParams.MAP_DISPLAY_HEIGHT) {
			yOffset = (MapParams.MAP_DISPLAY_HEIGHT - MapParams.MAP_HEIGHT) / 2;			
		} else {
			int topTileIndex = getScreenTopTile();
			int topTileY = MapParams.DEFAULT_TILE_HEIGHT * topTileIndex;		
			yOffset = topTileY - screenRect.top;
		}
		return MapParams.DEFAULT_TILE_HEIGHT * (y - getScreenTopTile()) + yOffset;
	}
	
	/**
	 * 获取当前屏幕所覆盖的图片在完整地图上的坐标区域
	 * @return
	 */
	private Rect getCanvasRectPix(){
		// Pixel bounds of the whole tile block covering the screen, with right and bottom at the
		// far edge of the last tile; getDrawPointList uses it to drop route points that are off
		// screen.
		int left = getScreenLeftTile();
		int top = getScreenTopTile();
		int right = getScreenRightTile();
		int bottom = getScreenBottomTile();
		
		Rect canvasRect = new Rect();
		canvasRect.left = MapParams.DEFAULT_TILE_WIDTH * left;
		canvasRect.top = MapParams.DEFAULT_TILE_HEIGHT * top;
		canvasRect.right = (right+1) * MapParams.DEFAULT_TILE_WIDTH;
		canvasRect.bottom = (bottom+1) * MapParams.DEFAULT_TILE_HEIGHT;
		return canvasRect;
	}
	
	/**
	 * 移动图片并重画屏幕地图图片区域
	 * @param x:手指当前x坐标
	 * @param y:手指当前y坐标
	 */
	private void picMove(int x,int y){		
		// Drags before the map is positioned are ignored.
		if(screenRect == null) {
			return;
		}
		if (MapParams.MAP_WIDTH > MapParams.MAP_DISPLAY_WIDTH) { // 横向能够拖动
			// The step is last minus current, so dragging the finger right moves the centre left
			// and the map follows the finger; an axis on which the layer fits the display is not
			// moved.
			xOffset = lastX - x;
			// The step is trimmed so the window stays inside the layer: with screenRect.left 40
			// and a 100-pixel drag to the right, -100 becomes -40.
			if (screenRect.left + xOffset < 0) {
				xOffset = 0 - screenRect.left;
			}
			if (screenRect.right + xOffset > MapParams.MAP_WIDTH) { //如果移动之后发现右边屏幕的右边界已经超过了整个地图的边界，则只跳到最右面
				xOffset = MapParams.MAP_WIDTH - screenRect.right;
			}
			centerX += xOffset;
		}
		if (MapParams.MAP_HEIGHT > MapParams.MAP_DISPLAY_HEIGHT) { // 纵向能够拖动
			yOffset = lastY - y;
			if (screenRect.top + yOffset < 0) {
				yOffset = 0 - screenRect.top;
			}
			if (screenRect.bottom + yOffset > MapParams.MAP_HEIGHT) {
				yOffset = MapParams.MAP_HEIGHT - screenRect.bottom;
			}
			centerY += yOffset;
		}
		// screenRect is rebuilt from the new centre before the anchor is updated, so the next MOVE
		// measures from this position.
		screenRect = getScreenRectPix();
		lastX = x;
		lastY = y;
		if(panelView != null) {
			panelView.move(xOffset,yOffset);
		}
		invalidate();
	}
	
	/**
	 * 画地图所得到的最左边图片坐标x的值，这个值是相对于完整地图的，并不是相对于屏幕区域的
	 * @return
	 */
	private int getScreenLeftTile(){
		// On a narrow layer the centring margin is taken off first, so the first column is 0;
		// integer division then gives the column holding the left edge.
		int left = 0;
		if (MapParams.MAP_WIDTH < MapParams.MAP_DISPLAY_WIDTH) {
			left = screenRect.left - (MapParams.MAP_DISPLAY_WIDTH - MapParams.MAP_WIDTH) / 2;
		} else {
			left = screenRect.left;
		}
		return left / MapParams.DEFAULT_TILE_WIDTH;
	}
	
	/**
	 * 画地图所得到的最上边图片坐标y的值，这个值是相对于整张地图的，并不是相对于屏幕区域的
	 * @return
	 */
	private int getScreenTopTile(){
		int top = 0;
		if (MapParams.MAP_HEIGHT < MapParams.MAP_DISPLAY_HEIGHT) {
			top = screenRect.top - (MapParams.MAP_DISPLAY_HEIGHT - MapParams.MAP_HEIGHT) / 2;
		} else {
			top = screenRect.top;
		}
		return top / MapParams.DEFAULT_TILE_HEIGHT;
	}
	
	/**
	 * 画地图所得到最右边图片坐标x的值，这个值是相对于整张地图的，并不是相对于屏幕区域的
	 * @return
	 */
	private int getScreenRightTile(){
		// screenRect.right is the far edge of the window, and dividing it gives the last column
		// that reaches into view.
		int right = 0;
		if (MapParams.MAP_WIDTH < MapParams.MAP_DISPLAY_WIDTH) {
			right = screenRect.right - (MapParams.MAP_DISPLAY_WIDTH - MapParams.MAP_WIDTH) / 2;
		} else {
			right = screenRect.right;
		}
		return right / MapParams.DEFAULT_TILE_WIDTH;
	}
	
	/**
	 * 画地图所得到的最下边图片坐标y的值，这个值是相对于整张地图的，并不是相对于屏幕区域的
	 * @return
	 */
	private int getScreenBottomTile(){
		int bottom = 0;
		if (MapParams.MAP_HEIGHT < MapParams.MAP_DISPLAY_HEIGHT) {
			bottom = screenRect.bottom - (MapParams.MAP_DISPLAY_HEIGHT - MapParams.MAP_HEIGHT) / 2;
		} else {
			bottom = screenRect.bottom;
		}
		return bottom / MapParams.DEFAULT_TILE_HEIGHT;
	}
	
	/**
	 * 加载需要进行显示的图片，图片加载的逻辑是：
	 * 先去sdcard中的文件里找，找到则放入内存缓存中；
	 * 如果sdcard中没有，则去网络上下载，然后先放入内存缓存中，然后再放入sdcard中。
	 */
	private void loadingBitmap() {		
		// Runs on the UI thread: every tile in the window is read from the SD card again, even
		// when already cached, and tiles read there go into the cache at once.
		LogManager.logInfo(TAG,"loadingBitmap()---> screenRect=" + screenRect);
		if(screenRect == null) {
			return;
		}
		int left = this.getScreenLeftTile();
		int right = this.getScreenRightTile();
		int top = this.getScreenTopTile();
		int bottom = this.getScreenBottomTile();		
		LogManager.logInfo(TAG,"loadingBitmap()---> left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom);
		for(int i=top; i<=bottom; i++) {
			for(int j=left; j<=right; j++) {
				Bitmap tileBitmap = getBitmap(j,i);
				// A null result means the tile is neither on the SD card nor in hand yet; if the
				// network was up, a download was queued and the tile arrives later through the
				// cache and handler.
				if(tileBitmap == null) {
					LogManager.logInfo(TAG, "loadingBitmap()---> (" + j + ", " + i + ")tile bitmap is null");
				} else {
					String fileName = getFileName(j,i);
					bitmapCache.putBitmap(fileName, tileBitmap);
				}
			}
		}
	}
	
	/**
	 * 以地图中心点为参照点显示地图
	 */
	public void moveToCenter(){
		// Centres on the middle of the current layer; this, moveTo or moveBy must run once before
		// the map is drawn.
		this.moveTo(MapParams.MAP_WIDTH / 2, MapParams.MAP_HEIGHT / 2);
	}

	/**
	 * 根据地图坐标点显示地图
	 *
	 * @param xLocationOnFullMap:重新设定的中心点X坐标
	 * @param yLocationOnFullMap:重新设定的中心点Y坐标
	 */
	public void moveTo(int xLocationOnFullMap, int yLocationOnFullMap) {
		// The panel is hidden because its position was tied to the old window.
		if(panelView != null) {
			panelView.setVisibility(View.GONE);
		}		
		centerX = xLocationOnFullMap;
		centerY = yLocationOnFullMap;
		LogManager.logInfo(TAG,"moveTo()---> MapParams=" + MapParams.info());
		// Recomputing the window may raise the centre that was just set, so the stored centre can
		// differ from the requested one.
		screenRect = getScreenRectPix();
		LogManager.logInfo(TAG,"moveTo()---> centerX=" + centerX + ", centerY=" + centerY);
		LogManager.logInfo(TAG,"moveTo()---> screenRect=" + screenRect);
		loadingBitmap();
		LogManager.logInfo(TAG,"moveTo()---> map will be draw......");
		// The colour 0xFFFFFF has zero alpha, so this sets a fully transparent background.
		this.setBackgroundColor(0xFFFFFF);
		invalidate();
	}
	
	/**
	 * 根据相对偏移量显示地图
	 * @param xOffset
	 * @param yOffset
	 */
	public void moveBy(int xOffset,int yOffset){
		LogManager.logInfo(TAG,"moveBy()---> last.centerX=" + centerX + ", last.centerY=" + centerY);
		// The offsets are in current-layer pixels and go through moveTo, so the same clamping,
		// tile loading and panel hiding apply.
		centerX += xOffset;
		centerY += yOffset;
		LogManager.logInfo(TAG,"moveBy()---> current.centerX=" + centerX + ", current.centerY=" + centerY);
		this.moveTo(centerX, centerY);
	}
	
	/**
	 * 根据传进来的索引值，获取一张地图图片的文件名
	 * @param x,y：图片索引
	 */
	private String getFileName(int x, int y) {
		// Names a tile as region id, "_layer", layer index, "_", x, "-", y, ".jpg"; with region
		// "12" on layer 1, tile (3,2) is "12_layer1_3-2.jpg". Including the layer index keeps
		// cache keys and files of different layers apart.
		StringBuilder builder = new StringBuilder(MapParams.SCENIC_REGION_ID);
		builder.append("_").append("layer")
		.append(MapParams.CURRENT_LAYER_INDEX).append("_")
		.append(x).append("-")
		.append(y).append(".jpg");
		return builder.toString();
	}

	/**
	 * 根据传进来的索引值，从SDcard缓存中获取一张地图图片
	 * @param x
	 * @param y
	 * @return
	 */
	private Bitmap getBitmapFromSdcard(int x, int y) {
		// Returns null when the path is blank, the file is missing or BitmapFactory cannot decode
		// the file.
		Bitmap bitmap = null;
		String fileName = this.getFileName(x, y);
		String picPath = FileUtils.getScenicFilePathFromSD(this.picDirPath + fileName);
		if (!StringUtils.isBlank(picPath)) {
			File file = new File(picPath);
			if (!file.exists()) {
				LogManager.logInfo(TAG, picPath + " not found in sdcard!");
			} else {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inPreferredConfig = Bitmap.Config.ARGB_8888;				
				bitmap = BitmapFactory.decodeFile(picPath, opts);
		}
		}
		return bitmap;
	}

	/**
	 * 如果SD卡中存有缓存的图片文件则从SD卡加载，否则从网络加载
	 * 获取一张地图图片，如果SD卡中存储有该个图片图片文件，则从SD卡读取图片文件，
	 * 否则放入下载队列异步执行图片的下载任务
	 * @param x
	 * @param y
	 * @return
	 */
	private Bitmap getBitmap(int x, int y) {
		// Returns the SD copy if there is one; otherwise it returns null and, with the network up,
		// queues an asynchronous download for the tile.
		Bitmap bitmap = getBitmapFromSdcard(x,y);
		if (bitmap == null) {
			if (!Tools.isNetworkWell()) {
				LogManager.logInfo(TAG, "getBitmap()---> Network is not well!");
				bitmap = null;
			} else {// 投递图片下载任务到线程池中异步执行图片下载
				threadPool.execute(new DownloadBitmap(x,y));
			}
		}
		return bitmap;
	}
	
	/**
	 * 从网络上下载地图图片
	 *
	 */
	private class DownloadBitmap implements Runnable { 
		/**
		 * The name is fixed when the task is created, so a download queued before a zoom still
		 * stores the tile of the layer it was queued for.
		 */
		private String fileName;
		private String filePath;
		
		protected DownloadBitmap(int x, int y) {					
			fileName = getFileName(x, y);
			// Serves both as the path part of the download URL and as the SD directory the tile is
			// saved into.
			filePath = MapUtils.getPicDirPath(MapParams.SCENIC_REGION_ID);
			LogManager.logInfo(TAG, "fileName=" + fileName);
		}

		public void run() {
			downloadBitmap();
		}

		// Builds the download URL of the tile
		private String getDownloadUrl() {
			StringBuilder builder = new StringBuilder();
			// The URL is the map host, a slash, the region's picture directory and the tile file
			// name.
			builder.append("http://map-host.example:88").append("/")
			.append(filePath).append(fileName);
			return builder.toString();
		}

		/**
		 * Runs on a pool thread; any non-200 status only logs, so the tile stays missing until a
		 * later load requests it again.
		 */
		private void downloadBitmap() {
			final HttpClient client = new DefaultHttpClient();					
			final String url = getDownloadUrl();
			final HttpGet getRequest = new HttpGet(url);
			try {
				HttpResponse response = client.execute(getRequest);
				final int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode != HttpStatus.SC_OK) {
					LogManager.logWarn(TAG, "Error " + statusCode + " while retrieving bitmap from " + url);
					return;
				}
				final HttpEntity entity = response.getEntity();
				if (entity != null) {
					InputStream inputStream = null;
					try {
						inputStream = entity.getContent();
						Bitmap bitmap = BitmapFactory.decodeStream(new FlushedInputStream(inputStream));
						// The bitmap is cached before the UI is told, so the redraw triggered by
						// the message can find it.
						bitmapCache.putBitmap(fileName, bitmap);
						//调用handler通知UI更新
						Message msg = Message.obtain(handler, MSG_UPDATE);
						handler.sendMessage(msg);
						// The SD copy lets getBitmapFromSdcard find this tile later without the
						// network; an IOException from saving reaches the outer catch.
						if (Tools.sdcardExist()) {
							//将bitmap保存到SD卡中
							saveFile(bitmap);
						}
					} finally {
						if (inputStream != null) {
							inputStream.close();
						}
						// The stream is closed and the entity consumed whether or not decoding
						// succeeded, releasing the connection.
						entity.consumeContent();
					}
				}
			} catch (IOException e) {
				// Every failure aborts the request and only logs, so the tile is simply left out
				// of the cache.
				getRequest.abort();
				LogManager.logWarn(TAG, "I/O error while retrieving bitmap from " + url);
				Log.w(TAG, "IOException", e);
			} catch (IllegalStateException e) {
				getRequest.abort();
				LogManager.logWarn(TAG, "Incorrect URL: " + url +", " + e.getMessage());
				Log.w(TAG, "IllegalStateException", e);
			} catch (Exception e) {
				getRequest.abort();
				LogManager.logWarn(TAG, "Error while retrieving bitmap from " + url);
				Log.w(TAG, "Exception", e);
			} finally {
				if ((client instanceof AndroidHttpClient)) {
					((AndroidHttpClient) client).close();
				}
			}
		}

		/**
		 * 缓存下载好的bitmap到SDCard中
		 * @param bm
		 * @throws IOException
		 */
		public void saveFile(Bitmap bm) throws IOException {
			// Resolves the region's directory on the SD card and writes the bitmap under the tile
			// file name.
			String picDirPath = FileUtils.getScenicFilePathFromSD(filePath);
			FileUtils.saveBitmap(bm, picDirPath + fileName);
		}
	}

	/**
	 * InputStream whose skip() reads a single byte when the underlying stream
	 * skips nothing, so that skipping only stops at EOF.
	 */
	private class FlushedInputStream extends FilterInputStream {		
		public FlushedInputStream(InputStream inputStream) {
			super(inputStream);
		}

		@Override
		public long skip(long n) throws IOException {
			// For skip(100) on a stream that skips 60 and then 0, the total is 60, one byte read
			// makes 61, and the loop goes on until 100 bytes are passed or read returns -1.
			long totalBytesSkipped = 0L;
			while (totalBytesSkipped < n) {
				long bytesSkipped = in.skip(n - totalBytesSkipped);
				if (bytesSkipped == 0L) {
					int byte1 = read();
					if (byte1 < 0) {
						break; // we reached EOF
					} else {
						bytesSkipped = 1; // we read one byte
					}
				}
				totalBytesSkipped += bytesSkipped;
			}
			return totalBytesSkipped;
		}
	}

	/**
	 * 地图缩小
	 */
	private void zoomIn(){
		LogManager.logWarn(TAG,"zoomIn()--->..........");
		// A higher layer index is a smaller layer here: pinching in moves to the next index unless
		// the deepest one in mapLayers is already shown.
		if(MapParams.CURRENT_LAYER_INDEX == MapUtils.getMaxZoomLevel(this.mapLayers)) {
			LogManager.logInfo(TAG, "zoomOut()---> 地图已经缩小到最小级别...........");
		} else {
			MapParams.CURRENT_LAYER_INDEX ++;
			ScenicMapLayer mapLayer = MapUtils.getScenicMapLayer(this.mapLayers);
			// The new layer's sizes are loaded into MapParams before the centre is fitted, so the
			// checks below compare the new layer with the display.
			MapUtils.initLayerMapParams(mapLayer);
			if(MapParams.MAP_WIDTH < MapParams.MAP_DISPLAY_WIDTH) {
				centerX = MapParams.MAP_DISPLAY_WIDTH / 2;
			} else {
				// Halving the centre keeps the same spot centred when the next layer is half the
				// size of the previous one.
				centerX = centerX / 2;
			}
			if(MapParams.MAP_HEIGHT < MapParams.MAP_DISPLAY_HEIGHT) {
				centerY = MapParams.MAP_DISPLAY_HEIGHT / 2;
			} else {
				centerY = centerY / 2;
			}
			screenRect = getScreenRectPix();
			LogManager.logInfo(TAG, "zoomIn()---> centerX=" + centerX + ", centerY=" + centerY);
			LogManager.logInfo(TAG, "zoomIn()---> currentLayerIndex=" + MapParams.CURRENT_LAYER_INDEX + "screenRect=" + screenRect);
			// No tiles are loaded here; the ACTION_UP that ends the pinch calls loadingBitmap for
			// the new layer.
			hiddenPanelView();
			invalidate();
		}
	}
	
	/**
	 * 地图放大
	 */
	private void zoomOut(){
		LogManager.logWarn(TAG, "zoomOut()--->.......... screenRect=" + screenRect + ", centerX=" + centerX + ", centerY=" + centerY);		
		// Index 0 is the largest layer, so pinching out stops there.
		if(MapParams.CURRENT_LAYER_INDEX == 0) {
			LogManager.logInfo(TAG, "zoomOut()---> 地图已经放大到最大级别...........");
		} else {
			MapParams.CURRENT_LAYER_INDEX --;
			ScenicMapLayer mapLayer = MapUtils.getScenicMapLayer(this.mapLayers);
			// Here MapParams still holds the old layer while mapLayer is the new one; with an old
			// layer 300 pixels wide, a new one 800 wide and a 480-pixel display, the centre
			// becomes 400.
			if(MapParams.MAP_WIDTH < MapParams.MAP_DISPLAY_WIDTH) {
				if(mapLayer.mapWidth.intValue() > MapParams.MAP_DISPLAY_WIDTH) {
					centerX = mapLayer.mapWidth.intValue() / 2;
				}
			} else {
				// Doubling is the inverse of the halving in zoomIn, keeping the same spot centred
				// when the layer doubles in size.
				centerX = centerX * 2;
			}
			if(MapParams.MAP_HEIGHT < MapParams.MAP_DISPLAY_HEIGHT) {
				if(mapLayer.mapHeight.intValue() > MapParams.MAP_DISPLAY_HEIGHT) {
					centerY = mapLayer.mapHeight.intValue() / 2;
				}
			} else {
				centerY = centerY * 2;
			}
			// MapParams switches to the new layer only after the centre has been worked out from
			// both old and new sizes.
			MapUtils.initLayerMapParams(mapLayer);
			screenRect = getScreenRectPix();
			LogManager.logInfo(TAG, "zoomOut()---> centerX=" + centerX + "centerY=" + centerY);
			LogManager.logInfo(TAG, "zoomOut()---> currentLayerIndex=" + MapParams.CURRENT_LAYER_INDEX + "screenRect=" + screenRect);
			hiddenPanelView();
			invalidate();
		}
	}
	
	/**
	 * 图片加载完成更新ui的Handler
	 */
	private Handler handler = new Handler() {
		// The handler is created with the view on the UI thread, so invalidate runs there even
		// though the message comes from a download thread.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_UPDATE:
					invalidate();
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * 隐藏指定的景点浮动窗口
	 */
	private void hiddenPanelView() {
		if(panelView != null) {
			panelView.dismiss();
		}
	}
	
	/**
	 * 缩放地图event监听器
	 */
	private ScaleGestureDetector.OnScaleGestureListener mScaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
		// Spans at the start and end of a pinch; only their order matters, so one gesture changes
		// the layer by at most one step however far the fingers move.
		private float startSpace;
		private float endSpace;
		public void onScaleEnd(ScaleGestureDetector detector) {
			endSpace = detector.getCurrentSpan();
			float scale = endSpace / startSpace;
			LogManager.logInfo(TAG,"onScaleEnd()---> startSpace=" + startSpace + ", endSpace=" + endSpace + ", scale=" + scale);
			if(endSpace != startSpace) {
				if(endSpace < startSpace) {
					zoomIn();
				} else {
					zoomOut();
				}
			}
		}

		public boolean onScaleBegin(ScaleGestureDetector detector) {
			startSpace = detector.getCurrentSpan();
			LogManager.logInfo(TAG,"onScaleBegin()---> startSpace=" + startSpace);
			return true;
		}

		public boolean onScale(ScaleGestureDetector detector) {

			// Returning false means no live scaling; the layer changes only in onScaleEnd.
			return false;
		}
	};
	
	/**
	 * 显示或隐藏预算路线
	 */
	public void setShowBestRoute() {
		// Each call flips the route on or off and redraws.
		this.showRoute = !showRoute;
		LogManager.logWarn(TAG,"setShowBestRoute()---> showRoute=" + showRoute);
		invalidate();
	}
	
	/**
	 * 将完整地图坐标路径线集合转化为坐标点对应特定索引的Map
	 * @param list
	 * @return
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer,int[]> converToMap(List<int[]> list){
		// Returns null for a null or empty list; otherwise keys run 0 to n-1 in list order, so a
		// 3-point route gets keys 0, 1 and 2.
		Map<Integer,int[]> tempMap = null;
		if(list == null || list.size() == 0) {
			LogManager.logWarn(TAG,"converToMap()---> list is null!");
		} else {
			tempMap = new HashMap<Integer, int[]>();
			int size = list.size();
			for(int i=0; i<size; i++) {
				tempMap.put(i, list.get(i));
			}			
		}
		return tempMap;
	}
	
	
	/**
	 * 根据原始路线坐标集合获取当前地图需要画的路径线的坐标集合
	 * @param pointsOnCanvas
	 * @return
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer,int[]> getDrawPointList(Map<Integer,int[]> pointsOnCanvas){
		// Returns null when there is no route or the map is not positioned, which drawBestRoute
		// treats as nothing to draw.
		if(pointsOnCanvas == null || pointsOnCanvas.size() == 0) {
			return null;
		}
		if(screenRect == null) {
			LogManager.logWarn(TAG, "getDrawPointList()---> screenRect is null!");
			return null;
		}		
		Rect canvasRect = getCanvasRectPix();
		LogManager.logInfo(TAG, "screenRect=" + screenRect + ", canvasRect=" + canvasRect);		
		Map<Integer,int[]> pointList = new HashMap<Integer, int[]>();
		int x ;
		int y ;
		int pointX ;
		int pointY ;
		// Route points are stored at one scale and multiplied by the current layer's scale: with
		// scale 0.5, (800,600) becomes (400,300); the cast truncates.
		float scale = MapUtils.getScale();
		LogManager.logInfo(TAG, "getDrawPointList()---> scale=" + scale);		
		for(Map.Entry<Integer,int[]> entry : pointsOnCanvas.entrySet()) {
			if(entry == null || entry.getValue() == null) {
				continue;
			}
			int[] point = entry.getValue();
			pointX = (int) (point[0] * scale);
			pointY = (int) (point[1] * scale);
			//只保留在当前图片区域内的点
			if (pointX < canvasRect.left || pointX > canvasRect.right
					|| pointY < canvasRect.top || pointY > canvasRect.bottom) {
				continue;
			}
			x = pointX;
			y = pointY; 
			
			pointList.put(entry.getKey(), new int[]{x,y});
		}
		return pointList;
	}
	
	/**
	 * 画预算线路，根据屏幕坐标区域对原始坐标集合进行处理，只画相邻两点都在当前图片区域内的线段，
	 * 并每隔若干点画一个方向箭头。
	 * @param canvas
	 */
	private void drawBestRoute(Canvas canvas){
		// A segment is drawn only when both point i and point i + 1 passed the on-screen filter;
		// segments are independent, so the HashMap's iteration order does not matter.
		Map<Integer,int[]> tempMap = getDrawPointList(this.map);
		if(tempMap == null || tempMap.size() == 0) {
			return;
		}
		Entry<Integer,int[]> entry = null;
		Set<Entry<Integer,int[]>> entrys = tempMap.entrySet();
		Iterator<Entry<Integer,int[]>> entryIter = entrys.iterator();
		while(entryIter.hasNext()) {
			entry = entryIter.next();
			if(entry == null) {
				continue;
			}
			int fromPointIndex = entry.getKey();
			int[] nextPoint = tempMap.get(fromPointIndex + 1);
			if (nextPoint == null) {
				continue;
			}
			int[] fromPoint = entry.getValue();
			int startX;
			int startY;
			int endX;
			int endY;
			// Layer pixels become screen pixels: a narrow layer adds its centring margin, a wider
			// one subtracts the window's left edge.
			if (MapParams.MAP_WIDTH < MapParams.MAP_DISPLAY_WIDTH) {
				startX = fromPoint[0] + (MapParams.MAP_DISPLAY_WIDTH - MapParams.MAP_WIDTH) / 2;
				endX = nextPoint[0] + (MapParams.MAP_DISPLAY_WIDTH - MapParams.MAP_WIDTH) / 2;
			} else {
				startX = fromPoint[0] - screenRect.left;
				endX = nextPoint[0] - screenRect.left;
			}
			if (MapParams.MAP_HEIGHT < MapParams.MAP_DISPLAY_HEIGHT) {
				startY = fromPoint[1] + (MapParams.MAP_DISPLAY_HEIGHT - MapParams.MAP_HEIGHT) / 2;
				endY = nextPoint[1] + (MapParams.MAP_DISPLAY_HEIGHT - MapParams.MAP_HEIGHT) / 2;
			} else {
				startY = fromPoint[1] - screenRect.top;
				endY = nextPoint[1] - screenRect.top;
			}
			canvas.drawLine(startX, startY, endX, endY, routePaint);
			// A filled circle as wide as the stroke at each start point rounds the joins between
			// segments.
			RectF oval = new RectF(startX - STROKE_WIDTH/2, startY - STROKE_WIDTH/2, startX + STROKE_WIDTH/2, startY + STROKE_WIDTH/2);
			canvas.drawArc(oval,0,360, true, routePaint);
			
			//画箭头
			if(fromPointIndex%ARROW_SPACE==0&&(endX-startX)!=0) {
				// The angle of the absolute slope is placed in its quadrant; screen y grows
				// downward, so for a step of (-10, 10) temp is π/4, the second case gives 3π/4,
				// and the arrow turns 135° clockwise.
				double temp = Math.abs(Math.atan((double) (endY-startY)/(endX-startX)));
				double degree = 0;
				if(endX > startX && endY > startY){				 
		            degree = temp; 
				}
				if(endX < startX && endY > startY){
					degree = Math.PI - temp;
				}
				if(endX < startX && endY < startY){
					degree = Math.PI + temp;
				}
				if(endX > startX && endY < startY){
					degree = Math.PI * 2 - temp;
				}
				if(endX > startX && endY == startY){					
					degree = (double)0;
				}
				if(endX < startX && endY == startY) {
					degree = Math.PI;
				}
				if(endY > startY && endX == startX) {
					degree = Math.PI / 2;
				}
				if(endY < startY && endX == startX) {
					degree = Math.PI * 3 / 2;
				}
				degree = (degree / Math.PI) * 180;
				// The canvas is moved to the start point and turned, so the arrow is drawn about
				// the origin; restore undoes both before the next segment.
				canvas.save();
                canvas.translate(startX, startY);
                canvas.rotate((float) degree);
                Rect src = new Rect(0, 0, arrowBitmap.getWidth(), arrowBitmap.getHeight());
				// The arrow bitmap is scaled into a 12 by 12 box centred on the start point.
				int dexInt=-6;
				int sexInt=6;
                Rect dst = new Rect(dexInt, dexInt, sexInt, sexInt);
                canvas.drawBitmap(arrowBitmap, src, dst, arrowPaint);
                canvas.restore();
			}
		}
	}

    /**
     * 画用户当前在景区里的实时位置
     * @param canvas
     */
    private void drawCurrentPosition(Canvas canvas){
        //画当前位置
        Location location = MapGPSManager.getInstance(getContext()).getGPSLocation();
        // The GPS fix is converted to pixels of the current layer before being placed on screen.
        Point currentPoint = MapUtils.convertToCurrentPointOnCurrentLevelMap(location);
        int pointX = currentPoint.x;
        int pointY = currentPoint.y;

        int bitmapWidth = currentPointBitmap.getWidth();
        int bitmapHeight = currentPointBitmap.getHeight();

        LogManager.logInfo(TAG, "drawCurrentPosition()---> width=" + bitmapWidth + ", height=" + bitmapHeight);

        // Subtracting half the bitmap size centres the marker on the position. A layer narrower
        // than the display is drawn from its centring margin, where screenRect starts.
        int left = (MapParams.MAP_WIDTH < MapParams.MAP_DISPLAY_WIDTH ? pointX + screenRect.left : pointX - screenRect.left) - bitmapWidth / 2;
        // On a wide layer with point 700, screenRect.left 600 and a 20-pixel marker, the marker is
        // drawn from x = 90.
        int top = (MapParams.MAP_HEIGHT < MapParams.MAP_DISPLAY_HEIGHT ? pointY + screenRect.top : pointY - screenRect.top) - bitmapHeight / 2;

        LogManager.logInfo(TAG, "drawCurrentPosition()---> left=" + left + ", top=" + top);

        canvas.drawBitmap(currentPointBitmap,left,top,new Paint());
    }
	
	/**
	 * 判断坐标(x,y)点是否在矩形内，并考虑缩放比例
	 * @param x
	 * @param y
	 * @param rectangX
	 * @param rectangY
	 * @param rectangW
	 * @param rectangH
	 * @return
	 */
	private boolean isInRect(int x,int y,int rectangX, int rectangY, int rectangW, int rectangH){
		// Sight rectangles are stored at the same scale as route points and are scaled to the
		// current layer before the test; with scale 0.5, x 100 and width 40 become 50 to 70.
		float scale = MapUtils.getScale();
		
		int left = (int) (rectangX * scale);
		int top = (int) (rectangY * scale);
		
		int right = (int) ((rectangX + rectangW) * scale);
		int bottom = (int) ((rectangY + rectangH) * scale);
		
		Rect rect = new Rect(left,top,right,bottom);
		// Rect.contains counts the left and top edges as inside but not the right and bottom ones.
		return rect.contains(x, y);
	}
	
	/**
	 * 判断坐标(x,y)点是否在矩形内
	 * @param x
	 * @param y
	 * @param sight
	 * @return
	 */
	private boolean isInRect(int x,int y,Sight sight) {
		return isInRect(x,y,sight.rectangX,sight.rectangY,sight.rectangW,sight.rectangH);
	}
	
	/**
	 * 屏幕的一个坐标的点，转化成完整地图上的坐标点
	 * @param screenX
	 * @param screenY
	 * @return
	 */
	private int[] converToMapPix(int screenX,int screenY){
		int[] pix = null;
		if(screenRect == null) {
			LogManager.logWarn(TAG, "converToMapPix()---> screenRect is null!");
		} else {
			// Adds the screen origin to turn a touch into layer pixels; on a layer narrower than
			// the display, screenRect starts at the centring margin, which is taken off instead.
			// Returns null until moveTo or a zoom has set screenRect.
			int pixX = MapParams.MAP_WIDTH < MapParams.MAP_DISPLAY_WIDTH ? screenX - screenRect.left : screenRect.left + screenX;
			// On a wide layer with screenRect.left 600, a touch at x 50 is layer x 650; on a
			// narrow layer with a 90-pixel margin, a touch at 150 is layer x 60.
			int pixY = MapParams.MAP_HEIGHT < MapParams.MAP_DISPLAY_HEIGHT ? screenY - screenRect.top : screenRect.top + screenY;
			pix = new int[]{pixX,pixY};
		}
		return pix;
	}
	
	/**
	 * 判断当前点是否触点到地某个景点，如果触点到了某个景点，则返回该景点对象，否则返回null
	 * @param screenX
	 * @param screenY
	 * @return
	 */	
	private Sight findClickPoint(int screenX,int screenY){
		LogManager.logInfo(TAG, "findClickPoint()---> screenRect=" + screenRect + ", screenX=" + screenX + ", screenY=" + screenY);
		int[] point = converToMapPix(screenX, screenY);
		if(point == null) {
			return null;
		}
		LogManager.logInfo(TAG, "findClickPoint()---> 当前触点在完整地图上的坐标为:x=" + point[0] + ", y=" + point[1]);
		Sight sight = null;
		// Normal sights are checked first and the first hit wins; special sights are tried only
		// when no normal sight matched. The lists must hold NormalSight and SpecialSight objects,
		// or the casts throw.
		int size = normalSights==null ? 0 : normalSights.size();
			for(int i=0; i<size; i++) {
				NormalSight tempSight = (NormalSight) normalSights.get(i);
				if(tempSight == null) {
					continue;
				}
				if(isInRect(point[0], point[1], tempSight)) {
					sight = tempSight;
					break;
				}
			}
		if(sight == null) {
			int size2 = specialSights==null ? 0 : specialSights.size();
			for (int i = 0; i < size2; i++) {
				SpecialSight tempSight = (SpecialSight) specialSights.get(i);
				if (tempSight == null) {
					continue;
				}
				if (isInRect(point[0], point[1], tempSight)) {
					sight = tempSight;
					break;
				}
			}
		}
		return sight;
	}
		
	/**
	 * 地图点击事件监听函数，如果触点到了某个景点，则显示该景点信息
	 * @param screenX
	 * @param screenY
	 */
	private void clickPoint(int screenX, int screenY) {
		// Taps on empty map only log.
		Sight sight = findClickPoint(screenX, screenY);
		if (sight == null) {
			LogManager.logWarn(TAG, "clickPoint()---> sight is null!");
		} else {
			LogManager.logInfo(TAG, "sight=" + sight);
			this.showScenicPanel(sight, screenX, screenY);
		}
	}
	
	/**
	 * 显示景点信息面板
	 * @param sight
	 * @param x
	 * @param y
	 */
	private void showScenicPanel(Sight sight,int x,int y) {
		View parentView = (View)getParent();
		// The panel is looked up once in the parent by id and then reused, so the parent layout
		// must contain that view.
		panelView = panelView == null?(SightPanelView) parentView.findViewById(R.id.scenic_panle) : panelView;
		panelView.dismiss();
		Log.i(TAG, "showScenicPanel()---> panelView=" + panelView);
		// The panel gets the current window and scale so it can place itself next to the sight.
		panelView.show(sight, screenRect, MapUtils.getScale());		
	}

	/**
	 * 地图景区的相对参数
	 * @param scenicRegionMap
	 * @param parseData
	 */
	public void setParamas(ScenicRegionMap scenicRegionMap,ParseMapResponseData parseData){
		// Must run before the route is shown, a sight is tapped or setGPSManager is called;
		// without a best route, map keeps its previous value, which is null if none was set
		// before.
		mapLayers = scenicRegionMap.mapLayers;//地图图层
		BestRoute bestRoute = parseData.getBestRoute(scenicRegionMap.bestRoutes);//路线
		if(bestRoute != null) {
			List<int[]> list = getPointList(bestRoute.routePointList);
			map = converToMap(list);
		}
		normalSights = scenicRegionMap.normalSights;//普通景点
		specialSights = scenicRegionMap.specialSights;
		broadcastPoints = scenicRegionMap.broadcasts;
	}
	
	/**
	 * 将最佳路线point数组转化为List，此List最终将放入Map中，方便系统处理
	 * 
	 */
	private List<int[]> getPointList(String routePointList){
		// The route string holds "x,y" pairs separated by "|", so "10,20|30,40" gives [10,20] and
		// [30,40]; a token without a comma throws ArrayIndexOutOfBoundsException.
		if (StringUtils.isBlank(routePointList)) {
			LogManager.logWarn(TAG, "getPointList()---> routePointList=" + routePointList);
			return null;
		}
		List<int[]> list = new ArrayList<int[]>();
		StringTokenizer token = new StringTokenizer(routePointList,"|");
		while(token.hasMoreTokens()) {
			String rout = token.nextToken();
			String[] routeArray = rout.split(",");				
			int[] point = new int[]{StringUtils.toInt(routeArray[0]),StringUtils.toInt(routeArray[1])};
			list.add(point);	
		}
		return list;
	}
	
	/**
	 * 设置当前用户是否在景区内
	 * @param inScenic
	 */
	public void setInScenic(boolean inScenic) {
		// Does not redraw; the marker appears or disappears on the next onDraw.
		this.isInScenic = inScenic;
	}
	
	/**
	 * 地图景区的相对GPSManager参数的设置
	 */
	public void setGPSManager(){
		// Reads the lists stored by setParamas, so call it after that method.
		MapGPSManager.getInstance(getContext()).setList(broadcastPoints);
		MapGPSManager.getInstance(getContext()).setSightList(normalSights);
	}
}
