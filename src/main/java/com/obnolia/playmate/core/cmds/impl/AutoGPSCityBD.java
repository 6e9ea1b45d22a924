/*
 * Fetches a JSON document with a plain GET on the request's URL and pulls a city name out of it.
 * prepare builds the GET request, and getSuccesData parses the body into a map. It then returns
 * one of three things: null when there is no status key, an error Response when status is not OK,
 * or a Response whose result is result.addressComponent.city.
 */
package com.obnolia.playmate.core.cmds.impl;

import com.obnolia.playmate.core.cmds.BaseHttpCommand;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.core.util.JsonUtils;

import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class AutoGPSCityBD extends BaseHttpCommand{

	@Override
	public void prepare() {
		HttpGet httpGet = new HttpGet(getRequest().url);
		setHttpRequest(httpGet);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Response getSuccesData(HttpResponse httpResponse) throws Exception {
		Response response = null;
		JSONObject jsonObject = new JSONObject(EntityUtils.toString(httpResponse.getEntity()));
		Map<String, Object> res = JsonUtils.getInstance().copyJSONObject2Map(jsonObject);
		// A body without a status key yields null rather than a Response, so callers must handle
		// null.
		if(!res.containsKey("status")){
			return null;
		}else{
			response=new Response();
			if(!"OK".equals(res.get("status").toString())){
				response.isError=true;
			}else{
				Object result = res.get("result");
				// With status OK, both casts expect result and its addressComponent entry to be
				// maps.
				Map<String, Object> addressComponent = (Map<String, Object>) ((Map<String, Object>) result).get("addressComponent");
				Object city = addressComponent.get("city");
				response.result=city;
			}
		}
		return response;
	}

}
