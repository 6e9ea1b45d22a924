/*
 * Builds the command-8407 request for one page of scenic spots. It packs city, page, type and sort
 * choices into params, plus the current position as "latitude,longitude" from the Controller, or
 * an empty string when no position is known.
 */
package com.obnolia.playmate.ui.cityguide.cells;

import com.baidu.location.BDLocation;
import com.obnolia.playmate.core.common.Request;
import com.obnolia.playmate.core.config.Controller;

import java.util.HashMap;

public class ScenicRequest extends Request{

    public ScenicRequest(String cityId, int scenicType, int sortType, int sortValue, int pageNumber){
        this.command = 8407;
        params = new HashMap<String, Object>();
        params.put("cityId", cityId);
        params.put("pageId", pageNumber);
        params.put("scenicType", scenicType);
        params.put("sortType", sortType);
        params.put("sortValue", sortValue);
        params.put("latlngType", 1);

        BDLocation location = Controller.getIntance().location;
        if(location != null){
            // A fix at 39.9, 116.4 is sent as "39.9,116.4".
            params.put("latlng",  location.getLatitude()+","+location.getLongitude());
        }else{
            params.put("latlng","");
        }
    }
}
