/*
 * Sends each request as a JSON POST to the one service endpoint, with the command id selecting the
 * operation. addHeader casts the request set by prepare, so it must run after prepare, and builds
 * the body with Gson from command, platform type and the optional params map. getSuccesData parses
 * the reply into a Response and marks it as an error unless JSON parsing succeeded, the trimmed
 * status is T and result is non-null.
 */
package com.obnolia.playmate.core.cmds.impl;

import android.util.Log;

import com.google.gson.Gson;
import com.obnolia.playmate.core.cmds.BaseHttpCommand;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.core.config.CommandConstants;
import com.obnolia.playmate.core.config.GuideConfig;
import com.obnolia.playmate.core.util.JsonUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

// HTTP Post请求命令封装类
public class HttpPostCommand extends BaseHttpCommand {

	@Override
	public void prepare() {
		HttpPost httpPost = new HttpPost(GuideConfig.HIKER_SERVER_PATH);
		setHttpRequest(httpPost);
	}

	@Override
	public void addHeader() {
		super.addHeader();

		HttpPost httpPost = (HttpPost) getHttpRequest();
		httpPost.setHeader("content-type", "application/json");
		httpPost.setHeader("Accept", "application/json");
		httpPost.getParams().setParameter("ISO-8859-1", "utf-8");
		// For command 5 with params {id=1}, the body is
		// {"command":5,"platformType":"android","param":{"id":1}}. HashMap fixes no key order.
		Map<String, Object> paramMap = new HashMap<String, Object>();
		try {
			paramMap.put(CommandConstants.COMMAND_PARAM, getRequest().command);
			paramMap.put(CommandConstants.PLATFORMTYPE_PARAM,
					CommandConstants.PLATFORMTYPE_ANDROID);
			// When params is null, the param key is left out entirely rather than sent as null.
			if (getRequest().params != null) {
				paramMap.put(CommandConstants.PARAM, getRequest().params);
			}

			Gson gson = new Gson();

			Log.i("HttpPostCommand", "request=" + gson.toJson(paramMap));
			StringEntity entity = new StringEntity(gson.toJson(paramMap),"UTF-8");
			entity.setContentType("application/json");
			httpPost.setEntity(entity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		setHttpRequest(httpPost);
	}

	@Override
	public Response getSuccesData(HttpResponse httpResponse)throws ParseException, IOException {
		Response response = new Response();
		
		String rtnString = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
		Log.i("HttpPostCommand", "response=" + rtnString);
		
		try{
			JSONObject jsonObject = new JSONObject(rtnString);
			// The Response built by parseJson replaces the empty one created above.
			response = JsonUtils.getInstance().parseJson(jsonObject);
			response.isError = false;
		}catch(JSONException e){
			response.isError = true;
			response.errorMsg = "json 解析异常";
			e.printStackTrace();
		}
		
		//状态T为正常返回的数据，其他的均为错误的返回
		if (!(response.status != null && "T".equals(response.status.trim())) || response.result == null) {
			response.isError = true;
			response.errorMsg = "服务器数据异常";
		}
		return response;
	}
}
