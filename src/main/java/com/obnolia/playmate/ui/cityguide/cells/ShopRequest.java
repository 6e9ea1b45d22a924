/*
 * Builds the command-8409 request for one page of shops in list form. The type goes under
 * "filterType", sortValue under "mercId", and "resultType" is "list". The position is sent as
 * "latitude,longitude" from the Controller, or as an empty string when none is known.
 */
package com.obnolia.playmate.ui.cityguide.cells;

import com.baidu.location.BDLocation;
import com.obnolia.playmate.core.common.Request;
import com.obnolia.playmate.core.config.Controller;

import java.util.HashMap;

public class ShopRequest extends Request {
    public ShopRequest(String cityId, int scenicType, int sortType, int sortValue, int pageNumber) {
        this.command = 8409;
        params = new HashMap<String, Object>();
        params.put("cityId", cityId);
        params.put("pageId", pageNumber);
        params.put("filterType", scenicType);
        params.put("sortType", sortType);
        params.put("mercId", sortValue);
        params.put("latlngType", 1);
        params.put("resultType", "list");
        BDLocation location = Controller.getIntance().location;
        if(location != null){
            params.put("latlng",  location.getLatitude()+","+location.getLongitude());
        }else{
            params.put("latlng","");
        }
    }
}
