/*
 * Turns GPS locations into pixel positions on a tiled scenic-area map and builds the folder paths
 * for a region's data. convertToPixels inverts an affine transform whose six coefficients are
 * static fields of MapParams, giving coordinates on the full-resolution image. getScale and
 * convertToCurrentPointOnCurrentLevelMap shrink those coordinates by a power of two for the layer
 * in MapParams.CURRENT_LAYER_INDEX. Call initLayerMapParams with the layer from getScenicMapLayer
 * before isInCurrentScenicArea, because the bounds check reads MapParams.MAP_WIDTH and MAP_HEIGHT.
 * getPicDirPath builds on getDataDirPath, which builds on FileUtils' region path, and each returns
 * null when the step beneath it does.
 */
package com.obnolia.playmate.core.util;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.util.Log;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.gps.impl.MapGPSManager;
import com.obnolia.playmate.core.log.LogManager;
import com.obnolia.playmate.db.model.ScenicMapLayer;
import com.obnolia.playmate.ui.map.MapParams;

import java.util.Iterator;
import java.util.List;

/**
 * 
 * 地图工具类
 *
 */
public class MapUtils {
    private static final String TAG = MapUtils.class.getSimpleName();
    
    /**
     * 将物理坐标转换成相应地图上的像素点
     * @param location
     * @return
     */
    public static Point convertToPixels(Location location) {
        Point point = null;
        if (location == null) {
            Log.i(TAG, "convertToPixels()--->GPS信息为空........");
            // A missing location maps to the map origin (0, 0) rather than to null, so callers
            // receive a point either way.
            point = new Point(0, 0);
        } else {
            double longitude = location.getLongitude();
            double latitude = location.getLatitude();
            double a1 = MapParams.a1;
            double a2 = MapParams.a2;
            double a3 = MapParams.a3;
            double b1 = MapParams.b1;
            double b2 = MapParams.b2;
            double b3 = MapParams.b3;
            // Solves longitude = a1*x + a2*y + a3 and latitude = b1*x + b2*y + b3 for x by
            // Cramer's rule. With a1=1, a2=1, a3=0, b1=1, b2=-1, b3=0, lon=3 and lat=1, x = (-3 -
            // 1) / (-1 - 1) = 2.
            double x = ((b2 * longitude) - (a2 * latitude) - (b2 * a3) + (a2 * b3))
                    / ((a1 * b2) - (b1 * a2));
            // Same system solved for y by eliminating x, which divides by a1 and by b1 as well as
            // by their combination. With the numbers above, y = (3 - 1) / (1 + 1) = 1, and 2 + 1 =
            // 3 and 2 - 1 = 1 reproduce the inputs.
            double y = ((longitude - a3) / a1 - (latitude - b3) / b1) / (a2 / a1 - b2 / b1);
            // The int cast truncates toward zero, so -0.7 becomes 0 and 12.9 becomes 12. A NaN
            // becomes 0 under Java's conversion rules.
            point = new Point((int) x, (int) y);            
        }
        return point;
    }
    
    /**
     * 将当前位置的物理坐标系转换成相应原始地图图像像素坐标系
     * @param ctx
     * @return
     */
    public static Point getCurrentLocalPix(Context ctx) {
        MapGPSManager mapGPS = MapGPSManager.getInstance(ctx);
        Location location = mapGPS.getGPSLocation();
        Point point = null;
        // Unlike convertToPixels, this returns null when there is no fix and shows the gps_invalid
        // toast, so callers must handle null.
        if (location == null) {
            Log.i(TAG, "getCurrentLocalPix()---> 当前的GPS位置信息为空.......");
            UtilToast.show(R.string.gps_invalid);
        } else {
            Log.i(TAG, "getCurrentLocalPix()---> 当前位置经纬度信息(" 
                    + location.getLongitude() + ", " + location.getLatitude() + ")");
            point = convertToPixels(location);    
        }
        return point;
    }
    
    /**
     * 通过当前位置经纬度信息转换成的地图上的像素点，判断当前是否在当前景区范围内
     * @param point
     * @return
     */
    public static boolean isInCurrentScenicArea(Point point) {
        if (point == null) {
            Log.w(TAG, "isInCurrentScenicArea()---> 经纬度信息转换为地图像素点时,"
                    + "出现异常!");
            return false;
        } 
        boolean inCurrentScenicArea = false;
        float scale = getScale();
        int x = point.x;
        int y = point.y;
        // The point is in full-resolution pixels, while MAP_WIDTH and MAP_HEIGHT hold the current
        // layer's size, so dividing by the scale lifts the bounds to full resolution. For example,
        // at layer 2 (scale 0.25) a width of 500 accepts x from 0 to 2000, both ends inclusive.
        if ((x >= 0 && x <= (MapParams.MAP_WIDTH / scale)) 
                && (y >= 0 && y <= (MapParams.MAP_HEIGHT / scale))) {
            inCurrentScenicArea = true;
        }
        return inCurrentScenicArea;
    }
    
    /**
     * 返回当前地图图像的比例尺
     * @return
     */
    public static float getScale() {
        // Each layer halves the image: index 0 gives 1, index 1 gives 0.5 and index 3 gives 0.125.
        double pow = Math.pow(2, MapParams.CURRENT_LAYER_INDEX);
        return (float) (1 / pow);
    }
    
    /**
     * 获取景区图片文件所在文件夹路径
     * @param scenicRegionId
     * @return
     */
    public static String getPicDirPath(String scenicRegionId) {
        String path = null;
        String dataPath = getDataDirPath(scenicRegionId);
        if (dataPath == null) {
            LogManager.logError(TAG, "getMapPicRelativePath()---> 景区地图切片" 
                    + "相对路径为空,请检测程序处理代码! scenicRegionId=" +scenicRegionId);
        } else {
            // The result is the region path followed by "/Data/Pic/", with a trailing slash so
            // file names can be appended directly.
            path = dataPath + "/Pic/";
        }
        return path;        
    }
    
    /**
     * 返回景区数据实际文件所在文件夹路径
     * @param scenicRegionId
     * @return
     */
    public static String getDataDirPath(String scenicRegionId) {
        String regionPath = FileUtils.getScenicRegionRelativePath(scenicRegionId);
        String path = null;
        if (regionPath == null) {
            LogManager.logError(TAG, "getScenicRegionDataRelativePath()---> 景区数据" 
                    + "相对路径为空,请检测程序处理代码! scenicRegionId=" +scenicRegionId);            
        } else {
            StringBuilder sb = new StringBuilder(regionPath);
            // This is the base that getPicDirPath extends.
            sb.append("/Data");
            path = sb.toString();
        }
        return path;
    }
    
    /**
     * 返回当前景区地图图像数据中的最大层级
     * @param layers
     * @return
     */
    public static int getMaxZoomLevel(List<ScenicMapLayer> layers) {
        // The scan starts at 0, so a null or empty list, or one holding only null entries or
        // non-positive indices, yields 0.
        int level = 0;
        if (!Tools.isEmpty(layers)) {
            Iterator<ScenicMapLayer> iterator = layers.iterator();
            ScenicMapLayer layer = null;
            while (iterator.hasNext()) {
                layer = iterator.next();
                if (layer != null && layer.layerIndex > level) {
                    level = layer.layerIndex;
                }
            }
        }
        return level;
    }
    
    /**
     * 返回当前层级地图对应的地图信息
     * @param layers
     * @return
     */
    public static ScenicMapLayer getScenicMapLayer(List<ScenicMapLayer> layers) {
        if (!Tools.isEmpty(layers)) {
            Iterator<ScenicMapLayer> iterator = layers.iterator();
            ScenicMapLayer layer = null;
            while (iterator.hasNext()) {
                layer = iterator.next();
                // The first layer whose index equals the current layer index wins. If none
                // matches, the method falls through and returns null.
                if (layer != null && (MapParams.CURRENT_LAYER_INDEX == layer.layerIndex)) {
                   return layer;
                }
            }
        }        
        return null;
    }
    
    /**
     * 初始化当前地图的参宽高
     * @param mapLayer
     */
    public static void initLayerMapParams(ScenicMapLayer mapLayer) {
        if (mapLayer == null) {
            LogManager.logWarn(TAG, "initLayerMapParams()---> 当前地图的层级信息"
                    + "对象不能为空......");
            return;
        }
        // These overwrite globals that isInCurrentScenicArea reads later. A null layer leaves the
        // previous values in place.
        MapParams.MAP_WIDTH = mapLayer.mapWidth;
        MapParams.MAP_HEIGHT = mapLayer.mapHeight;
    }
    
    /**
     * 根据当前的位置经纬度转换相应地图的像素点
     * @param location
     * @return
     */
    public static Point convertToCurrentPointOnCurrentLevelMap(Location location) {
        Point point = null;
        if (location != null) {
            // convertToPixels never returns null for a non-null location, so reading point.x below
            // is sound. A null location returns null.
            point = convertToPixels(location);
            float scale = getScale();
            int x = point.x;
            int y = point.y;
            // Scales full-resolution pixels down to the current layer and truncates again. For
            // example, (1000, 601) at layer 1 becomes (500, 300).
            double dx = x * scale;
            double dy = y * scale;
            x = (int)dx;
            y = (int)dy;
            point = new Point(x, y);
        }
        return point;
    }
    
}
