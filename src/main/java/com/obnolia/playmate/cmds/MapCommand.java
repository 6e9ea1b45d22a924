/*
 * Turns the scenic map response into one ScenicRegionMap after the POST finishes. onAfterExecute
 * runs the base step, reads the nested map entry and walks six arrays in turn, passing each Map
 * element to the matching convertTo method and reusing one local array variable between sections.
 * The converters copy String values as they are and parse numeric ones through convertToInt and
 * convertToDouble, so absent or malformed numbers mostly become zero instead of failing. A section
 * list stays null unless it meets a Map element, and the finished object replaces the raw result
 * in the shared Response.
 */
package com.obnolia.playmate.cmds;

import com.obnolia.playmate.core.cmds.impl.HttpPostCommand;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.core.log.LogManager;
import com.obnolia.playmate.core.util.Tools;
import com.obnolia.playmate.db.model.BestRoute;
import com.obnolia.playmate.db.model.BroadcastPoint;
import com.obnolia.playmate.db.model.NormalSight;
import com.obnolia.playmate.db.model.ScenicMapLayer;
import com.obnolia.playmate.db.model.ScenicRegionMap;
import com.obnolia.playmate.db.model.Sight;
import com.obnolia.playmate.db.model.SpecialSight;
import com.obnolia.playmate.db.model.VectorParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 获取景区地图的接口
 */
public class MapCommand extends HttpPostCommand {

    private final String TAG = MapCommand.class.getSimpleName();

    /**
     * Only a non-error response whose result is a Map is converted; any other result stays in
     * resp.result untouched, with a warning logged.
     */
    @Override
    public void onAfterExecute() {
        super.onAfterExecute();

        Response resp = getResponse();
        if (resp != null && !resp.isError && resp.result != null) {
            if (!(resp.result instanceof Map)) {
                LogManager.logWarn(TAG, "onAfterExecute()---> 景区地图接口返回的数据解析时发生强制类型转换异常,resp.result=" + resp.result);
            } else {
                ScenicRegionMap scenicRegionMap = new ScenicRegionMap();
                // Every section below reads from this nested map entry, so the response must carry
                // it as a Map; the outer result map is not read again.
                Map<String, Object> dataMap = (Map<String, Object>) ((Map<String, Object>) resp.result).get("map");

                ///解析地图层级信息
                LogManager.logInfo(TAG, "onAfterExecute()--->解析地图层级信息......");
                // Left null until the first Map element arrives, so an absent mapLayers array, or
                // one with no Map elements, leaves scenicRegionMap.mapLayers null rather than an
                // empty list.
                List<ScenicMapLayer> scenicMapLayers = null;
                Object[] layerArray = (Object[]) dataMap.get("mapLayers");
                if (!Tools.isEmpty(layerArray)) {
                    for (Object obj : layerArray) {
                        // Non-Map elements are skipped without a log here; only the vectorParams
                        // section warns about them.
                        if (obj instanceof Map) {
                            // Created before conversion, so an array whose Map elements are all
                            // empty produces an empty list, while an array with no Map elements
                            // leaves it null.
                            if (scenicMapLayers == null) {
                                scenicMapLayers = new ArrayList<ScenicMapLayer>();
                            }
                            Map scenicLayerMap = (Map) obj;
                            ScenicMapLayer scenicMapLayer = convertToScenicMapLayer(scenicLayerMap);
                            // A converter returns null only for an empty or null map, and that
                            // result is dropped so the list never holds null entries.
                            if (scenicMapLayer != null) {
                                scenicMapLayers.add(scenicMapLayer);
                            }
                        }
                    }
                }

                // Assigned even when still null, so code reading scenicRegionMap must handle a
                // null mapLayers list as well as an empty one.
                scenicRegionMap.mapLayers = scenicMapLayers;

                //解析地图参数信息
                LogManager.logInfo(TAG, "onAfterExecute()--->解析地图参数信息......");
                List<VectorParam> vectorParams = null;
                // Reuses layerArray for the next section; each get replaces the earlier value, so
                // no elements carry over between sections.
                layerArray = (Object[]) ((Map<String, Object>) dataMap).get("vectorParams");
                if (!Tools.isEmpty(layerArray)) {
                    for (Object obj : layerArray) {
                        if (obj instanceof Map) {
                            if (vectorParams == null) {
                                vectorParams = new ArrayList<VectorParam>();
                            }
                            Map scenicLayerMap = (Map) obj;
                            VectorParam vectorParam = convertToVectorParam(scenicLayerMap);
                            if (vectorParam != null) {
                                vectorParams.add(vectorParam);
                            }
                        } else {
                            // Unlike the other five sections, this one logs each non-Map entry
                            // before skipping it.
                            LogManager.logWarn(TAG, "onAfterExecute()---> obj not instanceof Map, obj=" + obj);
                        }
                    }
                }
                scenicRegionMap.vectorParams = vectorParams;

                //解析普通景点信息
                LogManager.logInfo(TAG, "onAfterExecute()--->解析普通景点信息......");
                // Typed as List<Sight>; NormalSight is assignable to Sight, so converted entries
                // are added without a cast.
                List<Sight> normalSights = null;
                layerArray = (Object[]) ((Map<String, Object>) dataMap).get("normalSights");
                if (!Tools.isEmpty(layerArray)) {
                    for (Object obj : layerArray) {
                        if (obj instanceof Map) {
                            if (normalSights == null) {
                                normalSights = new ArrayList<Sight>();
                            }
                            Map sightMap = (Map) obj;
                            NormalSight normalSight = convertToNormalSight(sightMap);
                            if (normalSight != null) {
                                normalSights.add(normalSight);
                            }
                        }
                    }
                }

                scenicRegionMap.normalSights = normalSights;

                //解析特殊景点信息
                LogManager.logInfo(TAG, "onAfterExecute()--->解析特殊景点信息......");
                List<Sight> specialSights = null;
                // Reads the singular specialSight key, unlike the plural keys the other sections
                // use; a payload that sends only specialSights leaves this list null.
                layerArray = (Object[]) ((Map<String, Object>) dataMap).get("specialSight");
                if (!Tools.isEmpty(layerArray)) {
                    for (Object obj : layerArray) {
                        if (obj instanceof Map) {
                            if (specialSights == null) {
                                specialSights = new ArrayList<Sight>();
                            }
                            Map sightMap = (Map) obj;
                            SpecialSight specialSight = convertToSpecialSight(sightMap);
                            if (specialSight != null) {
                                specialSights.add(specialSight);
                            }
                        }
                    }
                }

                // specialSights holds SpecialSight entries typed as Sight, so code reading it
                // alongside normalSights can treat both kinds through the Sight type.
                scenicRegionMap.specialSights = specialSights;

                //填充推荐线路信息
                LogManager.logInfo(TAG, "onAfterExecute()--->解析推荐线路信息......");
                List<BestRoute> bestRouteList = null;
                // Each route's routePointList is kept as the raw String; no point parsing happens
                // here.
                layerArray = (Object[]) ((Map<String, Object>) dataMap).get("bestRoutes");
                if (!Tools.isEmpty(layerArray)) {
                    for (Object obj : layerArray) {
                        if (obj instanceof Map) {
                            if (bestRouteList == null) {
                                bestRouteList = new ArrayList<BestRoute>();
                            }
                            Map bestRouteMap = (Map) obj;
                            BestRoute bestRoute = convertToBestRoute(bestRouteMap);
                            if (bestRoute != null) {
                                bestRouteList.add(bestRoute);
                            }
                        }
                    }
                }
                scenicRegionMap.bestRoutes = bestRouteList;

                //填充音频播报点信息
                LogManager.logInfo(TAG, "onAfterExecute()--->解析音频播报点信息......");
                List<BroadcastPoint> broadcastPoints = null;
                layerArray = (Object[]) ((Map<String, Object>) dataMap).get("broadcasts");
                if (!Tools.isEmpty(layerArray)) {
                    for (Object obj : layerArray) {
                        // Broadcast entries follow the same lazy list creation and null-skip rules
                        // as the sections above.
                        if (obj instanceof Map) {
                            if (broadcastPoints == null) {
                                broadcastPoints = new ArrayList<BroadcastPoint>();
                            }
                            Map bradcastMap = (Map) obj;
                            BroadcastPoint broadcastPoint = convertToBroadcastPoint(bradcastMap);
                            if (broadcastPoint != null) {
                                broadcastPoints.add(broadcastPoint);
                            }
                        }
                    }
                }
                // With all six sections set, the next statement replaces the raw map in
                // resp.result, so later readers of getResponse() see a ScenicRegionMap.
                scenicRegionMap.broadcasts = broadcastPoints;

                //填充最终Response的结果信息
                resp.result = scenicRegionMap;
            }
        } else {
            // Also reached when resp itself is null, so the message builds isError and result
            // through null checks instead of reading them directly.
            LogManager.logWarn(TAG, "onAfterExecute()---> 景区地图接口返回的数据结果异常,resp="
                    + resp + ", resp.isError="
                    + (resp != null? resp.isError : null)
                    + ", resp.result=" + (resp == null? null : resp.result));
        }
    }

    /**
     * 构造一个ScenicMapLayer的实例对象
     *
     * @param map
     * @return
     */
    private ScenicMapLayer convertToScenicMapLayer(Map<String, Object> map) {
        // Returns null for a null or empty map, which onAfterExecute then skips; any non-empty map
        // yields a layer even if none of the expected keys are present.
        ScenicMapLayer scenicMapLayer = null;

        if (map != null && map.size() != 0) {
            scenicMapLayer = new ScenicMapLayer();

            //scenicRegionId
            Object obj = map.get("scenicId");
            // Only a String value is kept; a number or other type under scenicId becomes null
            // rather than being converted.
            scenicMapLayer.scenicRegionId = (obj instanceof String) ? (String) obj : null;
            //layerIndex
            obj = map.get("layerIndex");
            try {
                // Parsed directly rather than through convertToInt: a missing key passes null to
                // parseInt, which throws NumberFormatException and gives -1, and "x" also gives
                // -1, whereas convertToInt would give 0 for both; "2" gives 2.
                scenicMapLayer.layerIndex = Integer.parseInt((String) obj);
            } catch (NumberFormatException e) {
                scenicMapLayer.layerIndex = -1;
            }
            //mapWidth
            obj = map.get("mapWidth");
            // A missing or non-numeric width becomes 0, so a zero size here can also mean no
            // usable value was sent.
            scenicMapLayer.mapWidth = convertToInt(obj);

            //mapHeight
            obj = map.get("mapHeight");
            scenicMapLayer.mapHeight = convertToInt(obj);

            //version
            obj = map.get("version");
            scenicMapLayer.version = convertToInt(obj);

            // Each converter logs its finished object at info level, so one log line is written
            // per parsed element.
            LogManager.logInfo(TAG, "convertToScenicMapLayer()---> layer=" + scenicMapLayer);
        } else {
            // An empty map reaches here too, not only null, since size() is checked after the null
            // test.
            LogManager.logWarn(TAG, "convertToScenicMapLayer()---> 获取景区详细信息并解析为地图层级信息时,得到的map对象为空....");
        }

        return scenicMapLayer;
    }

    /**
     * 构造一个VectorParam的实例对象
     *
     * @param map
     * @return
     */
    private VectorParam convertToVectorParam(Map<String, Object> map) {
        // Follows the same null-for-empty rule as the other converters; every field is parsed on
        // its own, so one bad value zeroes only that field.
        VectorParam vectorParam = null;

        if (map != null && map.size() != 0) {
            vectorParam = new VectorParam();

            //scenicRegionId
            Object obj = map.get("scenicId");
            vectorParam.scenicRegionId = (obj instanceof String) ? (String) obj : null;
            //picId
            obj = map.get("picId");
            // picId is kept as text, not parsed, even if it looks numeric.
            vectorParam.picId = (obj instanceof String) ? (String) obj : null;
            //width
            obj = map.get("width");
            vectorParam.width = convertToInt(obj);

            //height
            obj = map.get("height");
            vectorParam.height = convertToInt(obj);

            //segmentWidthNum
            obj = map.get("segmentWidthNum");
            // segmentWidthNum and segmentHeightNum go through convertToInt, so "4" gives 4, while
            // an absent value or "4.0" gives 0.
            vectorParam.segmentWidthNum = convertToInt(obj);

            //segmentHeightNum
            obj = map.get("segmentHeightNum");
            vectorParam.segmentHeightNum = convertToInt(obj);

            //a1
            obj = map.get("a1");
            // convertToDouble never returns null, so a1 through b3 always receive a value;
            // "1.5e-3" parses to 0.0015.
            vectorParam.a1 = convertToDouble(obj);

            //a2
            obj = map.get("a2");
            vectorParam.a2 = convertToDouble(obj);

            //a3
            obj = map.get("a3");
            vectorParam.a3 = convertToDouble(obj);

            //b1
            obj = map.get("b1");
            vectorParam.b1 = convertToDouble(obj);

            //b2
            obj = map.get("b2");
            vectorParam.b2 = convertToDouble(obj);

            //b3
            obj = map.get("b3");
            vectorParam.b3 = convertToDouble(obj);

            //version
            obj = map.get("version");
            vectorParam.version = convertToInt(obj);

            LogManager.logInfo(TAG, "convertToVectorParam()---> param=" + vectorParam);
        } else {
            LogManager.logWarn(TAG, "convertToVectorParam()---> 获取景区详细信息并解析为地图参数信息时,得到的map对象为空....");
        }

        return vectorParam;
    }

    /**
     * 构造一个普通景点的实例对象
     *
     * @param map
     * @return
     */
    private NormalSight convertToNormalSight(Map<String, Object> map) {
        // Copies the text, position, ordering and on-map rectangle fields of one ordinary sight;
        // returns null for a null or empty map so the caller drops it.
        NormalSight normalSight = null;

        if (map != null && map.size() != 0) {
            normalSight = new NormalSight();

            //scenicId
            Object obj = map.get("scenicId");
            normalSight.scenicId = (obj instanceof String) ? (String) obj : null;
            //sightId
            obj = map.get("sightId");
            normalSight.sightId = (obj instanceof String) ? (String) obj : null;
            //name
            obj = map.get("name");
            normalSight.name = (obj instanceof String) ? (String) obj : null;
            //picName
            obj = map.get("picName");
            normalSight.picName = (obj instanceof String) ? (String) obj : null;
            //level
            obj = map.get("level");
            // A level held as an Integer rather than a String fails the instanceof check in
            // convertToInt and becomes 0.
            normalSight.level = convertToInt(obj);

            //audioName
            obj = map.get("audioName");
            normalSight.audioName = (obj instanceof String)? (String) obj : null;

            //sequence
            obj = map.get("sequence");
            // sequence defaults to 0 when absent, so sights without a sequence all share that
            // value.
            normalSight.sequence = convertToInt(obj);

            //longitude
            obj = map.get("longitude");
            // Coordinates default to 0.0 when missing or unparseable, which cannot be told apart
            // from a real zero.
            normalSight.longitude = convertToDouble(obj);
            //latitude
            obj = map.get("latitude");
            normalSight.latitude = convertToDouble(obj);
            //briefIntroduction
            obj = map.get("briefIntroduction");
            normalSight.briefIntroduction = (obj instanceof String) ? (String) obj : null;
            //introduction
            obj = map.get("introduction");
            normalSight.introduction = (obj instanceof String) ? (String) obj : null;
            //rectangX
            obj = map.get("rectangX");
            // The rectangle and click button values must be whole numbers; text such as "12.5"
            // fails Integer.parseInt and becomes 0.
            normalSight.rectangX = convertToInt(obj);
            //rectangY
            obj = map.get("rectangY");
            normalSight.rectangY = convertToInt(obj);
            //rectangW
            obj = map.get("rectangW");
            normalSight.rectangW = convertToInt(obj);
            //rectangH
            obj = map.get("rectangH");
            normalSight.rectangH = convertToInt(obj);
            //clickButtonX
            obj = map.get("clickButtonX");
            normalSight.clickButtonX = convertToInt(obj);
            //clickButtonY
            obj = map.get("clickButtonY");
            normalSight.clickButtonY = convertToInt(obj);
            //remark
            obj = map.get("remark");
            normalSight.remark = (obj instanceof String) ? (String) obj : null;

            LogManager.logInfo(TAG, "convertToNormalSight()---> normalSight=" + normalSight);
        } else {
            LogManager.logWarn(TAG, "convertToNormalSight()---> 获取景区详细信息并解析为普通景点信息时,得到的map对象为空....");
        }

        return normalSight;
    }

    /**
     * 构造一个特殊景点的实例对象
     *
     * @param map
     * @return
     */
    private SpecialSight convertToSpecialSight(Map<String, Object> map) {
        // Reads fewer keys than convertToNormalSight: no picture, audio, level, sequence, brief
        // introduction or remark, and positionMap coordinates take the place of click button ones.
        SpecialSight specialSight = null;

        if (map != null && map.size() != 0) {
            specialSight = new SpecialSight();

            //scenicId
            Object obj = map.get("scenicId");
            specialSight.scenicId = (obj instanceof String) ? (String) obj : null;
            //sightId
            obj = map.get("sightId");
            specialSight.sightId = (obj instanceof String) ? (String) obj : null;
            //name
            obj = map.get("name");
            specialSight.name = (obj instanceof String) ? (String) obj : null;
            //longitude
            obj = map.get("longitude");
            specialSight.longitude = convertToDouble(obj);

            //latitude
            obj = map.get("latitude");
            specialSight.latitude = convertToDouble(obj);
            //introduction
            obj = map.get("introduction");
            specialSight.introduction = (obj instanceof String) ? (String) obj : null;
            //rectangX
            obj = map.get("rectangX");
            specialSight.rectangX = convertToInt(obj);
            //rectangY
            obj = map.get("rectangY");
            specialSight.rectangY = convertToInt(obj);
            //rectangW
            obj = map.get("rectangW");
            specialSight.rectangW = convertToInt(obj);
            //rectangH
            obj = map.get("rectangH");
            specialSight.rectangH = convertToInt(obj);
            //positionMapX
            obj = map.get("positionMapX");
            specialSight.positionMapX = convertToInt(obj);
            //positionMapY
            obj = map.get("positionMapY");
            specialSight.positionMapY = convertToInt(obj);

            LogManager.logInfo(TAG, "convertToSpecialSight()---> specialSight=" + specialSight);
        } else {
            LogManager.logWarn(TAG, "convertToSpecialSight()---> 获取景区详细信息并解析为特殊景点信息时,得到的map对象为空....");
        }

        return specialSight;
    }

    /**
     * 构造一个推荐线路的实例对象
     *
     * @param map
     * @return
     */
    private BestRoute convertToBestRoute(Map<String, Object> map) {
        // Maps one route entry; every field except version is copied only if it is a String,
        // including status, so a non-String status value becomes null.
        BestRoute bestRoute = null;

        if (map != null && map.size() != 0) {
            bestRoute = new BestRoute();

            //scenicRegionId
            Object obj = map.get("scenicId");
            bestRoute.scenicRegionId = (obj instanceof String) ? (String) obj : null;
            //routeId
            obj = map.get("routeId");
            bestRoute.routeId = (obj instanceof String) ? (String) obj : null;
            //routeName
            obj = map.get("routeName");
            bestRoute.routeName = (obj instanceof String) ? (String) obj : null;
            //routePointList
            obj = map.get("routePointList");
            bestRoute.routePointList = (obj instanceof String) ? (String) obj : null;
            //status
            obj = map.get("status");
            bestRoute.status = (obj instanceof String) ? (String) obj : null;
            //version
            obj = map.get("version");
            // version passes through convertToInt, so an absent version reads as 0, the same as an
            // explicit "0".
            bestRoute.version = convertToInt(obj);

            LogManager.logInfo(TAG, "convertToBestRoute()---> bestRoute=" + bestRoute);
        } else {
            LogManager.logWarn(TAG, "convertToBestRoute()---> 获取景区详细信息并解析为推荐线路信息时,得到的map对象为空....");
        }

        return bestRoute;
    }

    /**
     * 构造一个播报点信息的实例对象
     *
     * @param map
     * @return
     */
    private BroadcastPoint convertToBroadcastPoint(Map<String, Object> map) {
        // Builds one audio broadcast point; returns null for a null or empty map so the caller
        // skips it.
        BroadcastPoint broadcastPoint = null;

        if (map != null && map.size() != 0) {
            broadcastPoint = new BroadcastPoint();

            //scenicRegionId
            Object obj = map.get("scenicId");
            broadcastPoint.scenicRegionId = (obj instanceof String) ? (String) obj : null;
            //broadcastPointId
            obj = map.get("broadcastPointId");
            broadcastPoint.broadcastPointId = (obj instanceof String) ? (String) obj : null;

            //scenicSpotId
            obj = map.get("sightId");
            // The field scenicSpotId is read from the sightId key, not from a key of its own name.
            broadcastPoint.scenicSpotId = (obj instanceof String) ? (String) obj : null;
            //longitude
            obj = map.get("longitude");
            broadcastPoint.longitude = convertToDouble(obj);

            //latitude
            obj = map.get("latitude");
            broadcastPoint.latitude = convertToDouble(obj);

            //geoRedius
            obj = map.get("geoRedius");
            // geoRedius is parsed as a double while pixRedius below is an int, so "10.5" keeps its
            // fraction here but becomes 0 there.
            broadcastPoint.geoRedius = convertToDouble(obj);
            //audio
            obj = map.get("audio");
            broadcastPoint.audio = (obj instanceof String) ? (String) obj : null;
            //pixRedius
            obj = map.get("pixRedius");
            broadcastPoint.pixRedius = convertToInt(obj);
            //onmapX
            obj = map.get("onmapX");
            broadcastPoint.onmapX = convertToInt(obj);
            //onmapY
            obj = map.get("onmapY");
            broadcastPoint.onmapY = convertToInt(obj);
            //version
            obj = map.get("version");
            broadcastPoint.version = convertToInt(obj);

            LogManager.logInfo(TAG, "convertToBroadcastPoint()---> BroadcastPoint="
                    + broadcastPoint);
        } else {
            LogManager.logWarn(TAG, "convertToBroadcastPoint()---> 获取景区详细信息并解析为音频播报点信息时,得到的map对象为空....");
        }

        return broadcastPoint;
    }

    /**
     * 将字符串类型转换为int类型
     *
     * @param obj
     * @return
     */
    private int convertToInt(Object obj) {
        // Returns 0 for null, for any non-String object and for any text Integer.parseInt rejects;
        // for example "42" gives 42, " 42" with a space gives 0, and "3000000000" overflows int
        // and gives 0.
        int value = 0;
        if (obj instanceof String) {
            String str = (String) obj;
            try {
                value = Integer.parseInt(str);
            } catch (NumberFormatException e) {
            }
        }
        return value;
    }

    /**
     * 将字符串类型转换为double类型
     *
     * @param obj
     * @return
     */
    private Double convertToDouble(Object obj) {
        // Returns 0.0 for null, for non-String input or for text Double.parseDouble rejects;
        // parseDouble trims surrounding whitespace and accepts NaN and Infinity, so " 2.5 " gives
        // 2.5, unlike convertToInt.
        Double value;
        if (!(obj instanceof String)) {
            value = 0.0;
        } else {
            String str = (String) obj;
            try {
                value = Double.parseDouble(str);
            } catch (NumberFormatException e) {
                value = 0.0;
            }
        }
        return value;
    }
}
