/*
 * Sends a record built from an AudioCollectParams (scenic and sight ids, coordinates, material
 * type, play type, inSecnic) to the server as command 8412, together with a fresh id from
 * UUIDUtils.generate18UUID. run starts a new thread for each call, and that thread sends only when
 * NetUtil.checkNet passes. The request goes through Controller with a null listener, so no result
 * comes back, and a record skipped for lack of network is not retried. getInstance lazily creates
 * one shared instance.
 */
package com.obnolia.playmate.ui.user;

import android.content.Context;

import com.obnolia.playmate.core.common.Request;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.util.NetUtil;
import com.obnolia.playmate.util.UUIDUtils;

import java.util.HashMap;

public class DataCollect {
    /**
     * Created on the first getInstance call. The synchronized method stops two threads from
     * creating separate instances.
     */
    private static DataCollect mInstance;

    /**
     * the code of jllsh
     */
    private long mJllsh;

    /**
     * The command number placed in every Request this class sends.
     */
    private static final int CMD = 8412;

    public static synchronized DataCollect getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new DataCollect();
        }
        return mInstance;
    }


    /**
     * Returns at once. Each call starts its own thread, so records sent in quick succession may
     * arrive in any order.
     */
    public void run(final AudioCollectParams params) {

        new Thread() {

            @Override
            public void run() {
                super.run();
                sendCommand(params);
            }

        }.start();

    }

    private void sendCommand(AudioCollectParams params) {
        // With no network the record is dropped, not queued.
        if (NetUtil.checkNet()) {
            Request request = new Request();
            request.command = CMD;
            request.params = initCommandRequest(params);
            // Passing a null listener means neither success nor failure is handled here.
            Controller.getIntance().executeCommand(null, request, 4099);
        }

    }

    private HashMap<String, Object> initCommandRequest(AudioCollectParams params) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Each record gets a new id, which overwrites mJllsh; every background thread shares that
        // field.
        mJllsh = UUIDUtils.generate18UUID();
        map.put(RequestParams.JLLSH, mJllsh);
        map.put(RequestParams.SCENIC_ID, params.scenicId);
        map.put(RequestParams.SCENIC_SPOT_ID, params.sightId);
        // The coordinates go into the map as Float objects, not strings.
        map.put(RequestParams.LONGITUDE, params.longitude);
        map.put(RequestParams.LATITUDE, params.latitude);
        map.put(RequestParams.MATERIAL_TYPE, params.materialType);
        map.put(RequestParams.PLAY_TYPE, params.playType);
        map.put(RequestParams.IN_SCENIC, params.inSecnic);

        return map;
    }

    /**
     * Map keys for each record. Values come from the matching AudioCollectParams field, except
     * that sightId is sent under scenicSpotId and inSecnic under inScenic.
     */
    private static class RequestParams {
        private static final String JLLSH = "Jllsh";
        private static final String SCENIC_ID = "scenicId";
        private static final String SCENIC_SPOT_ID = "scenicSpotId";
        private static final String LONGITUDE = "longitude";
        private static final String LATITUDE = "latitude";
        private static final String MATERIAL_TYPE = "materialType";
        private static final String MATERIAL_CODE = "materialCode";
        private static final String PLAY_TYPE = "playType";
        private static final String CITY_ID = "cityId";
        private static final String IN_SCENIC = "inScenic";
    }
}
