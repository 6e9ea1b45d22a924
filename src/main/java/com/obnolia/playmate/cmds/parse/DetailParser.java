/*
 * Turns a command response into a single detail bean for either a scenic spot or a merchant.
 * parseResponse checks that the result is a HashMap and picks the list under "scenics" or "mercs"
 * by command code. It hands that list to the matching list converter, which calls the per-item
 * converter. Scenic items become ScenicDetailBean objects with travel tips. Merchant items become
 * DetailBean objects whose recommended dishes are parsed from a JSON string and joined into one
 * line. Missing responses, non-map results and unknown command codes give null.
 */
package com.obnolia.playmate.cmds.parse;

import android.text.TextUtils;

import com.obnolia.playmate.cmds.bean.DetailBean;
import com.obnolia.playmate.cmds.bean.RecommendFood;
import com.obnolia.playmate.cmds.bean.ScenicDetailBean;
import com.obnolia.playmate.cmds.bean.ScenicTravelTipBean;
import com.obnolia.playmate.cmds.bean.TravelTipBean;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.core.util.JsonUtils;
import com.obnolia.playmate.core.util.StringUtils;
import com.obnolia.playmate.model.Scenic;
import com.obnolia.playmate.model.Shops;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/** 加载详情处理解析
 */

public class DetailParser{

	/**
	 * Returns null when the response or its result is missing or the result is not a map. The
	 * unchecked casts assume the map holds an ArrayList of Scenic or Shops under the expected key.
	 */
	public DetailBean parseResponse(Response response){
		if(response == null || response.result == null){
			return null;
		}

		if(!(response.result instanceof HashMap<?,?>)){
			return null;
		}

		DetailBean detailBean = null;
		HashMap<String, Object> eventParams = (HashMap<String, Object>)response.result;
		switch (response.command) {
			// Command 8107 carries scenic spots; only the first converted bean is returned even
			// when the list holds several.
			case 8107:
				ArrayList<Scenic> scenicDetails = (ArrayList<Scenic>) eventParams.get("scenics");
				List<ScenicDetailBean> list = convertToScenicDetailBeans(scenicDetails);
				if(list != null){
					detailBean = list.get(0);
				}
				break;
			// Command 8409 carries merchants under the "mercs" key.
			case 8409:
				ArrayList<Shops> shopsBeans = (ArrayList<Shops>) eventParams.get("mercs");
				detailBean = convertToDetailBean(shopsBeans);
				break;
			// Any other command leaves detailBean null.
			default:
				break;
		}
		return detailBean;
	}

	/**
	 * Converts each non-null Scenic in order and skips null entries; a null or empty input list
	 * gives null.
	 */
	private List<ScenicDetailBean> convertToScenicDetailBeans(List<Scenic> scenicDetails){
		if(scenicDetails == null || scenicDetails.size() < 1){
			return null;
		}

		int len = scenicDetails.size();
		Scenic oneScenic = null;
		List<ScenicDetailBean> listBeans = new ArrayList<ScenicDetailBean>();
		ScenicDetailBean scenicBean = null;
		for (int i = 0; i < len; i++) {
			oneScenic = scenicDetails.get(i);
			if(oneScenic != null){
				scenicBean = convertToScenicDetailBean(oneScenic);
				listBeans.add(scenicBean);
			}
		}
		return listBeans;
	}

	/**
	 * Stops at the first non-null shop and converts only that one, e.g. [null, shopA, shopB]
	 * yields shopA's bean. It returns null if the list is null or empty or if every entry is null.
	 */
	private DetailBean convertToDetailBean(List<Shops> shopsBeans) {
		if(shopsBeans == null || shopsBeans.size() < 1){
			return null;
		}

		int len = shopsBeans.size();
		Shops oneShop = null;
		DetailBean detailBean = null;
		for (int i = 0; i < len; i++) {
			oneShop = shopsBeans.get(i);
			if(oneShop != null){
				detailBean = convertToDetailBean(oneShop);
				return detailBean;
			}
		}

		return null;
	}

	private ScenicDetailBean convertToScenicDetailBean(Scenic oneScenic){
		if(oneScenic == null){
			return null;
		}

		ScenicDetailBean scenicBean = new ScenicDetailBean();
		scenicBean.setId(oneScenic.scenicId);
		scenicBean.setName(oneScenic.scenicName);
		scenicBean.setPicPath(oneScenic.picSrc);
		scenicBean.setPicInfoPath(oneScenic.picInfoSrc);
		// The star value is halved into the grade, e.g. a star of 9 gives a grade of 4.5.
		scenicBean.setGrade(oneScenic.star / 2.0f);
		scenicBean.setPrice(oneScenic.price);
		// Concatenating with an empty string turns level into its text form.
		scenicBean.setOtherDesc(oneScenic.level + "");
		scenicBean.setBrief(oneScenic.introduction);
		scenicBean.setAddress(oneScenic.address);
		scenicBean.setPhone(oneScenic.phone);
		scenicBean.setComment(oneScenic.commentCounts);
		scenicBean.setGoogleLongitude(oneScenic.longitude);
		scenicBean.setGoogleLatitude(oneScenic.latitude);

		scenicBean.setCategoryName(oneScenic.categoryName);
		scenicBean.setType(oneScenic.scenicType);

		// Only a value of exactly 1 counts as true; 0, 2 or any other value gives false. The same
		// holds for the picture wall flag.
		scenicBean.setHasMap(oneScenic.hasMap == 1 ? true : false);
		scenicBean.setHasPicWall(oneScenic.hasPicWall == 1 ? true : false);

		// Outbound traffic, return traffic and travel tips are grouped into a separate tip bean.
		ScenicTravelTipBean tipBean = new ScenicTravelTipBean();
		tipBean.setGoTraffic(oneScenic.traffic);
		tipBean.setBackTraffic(oneScenic.leaveTraffic);
		tipBean.setPrompt(oneScenic.travelTips);
		scenicBean.setTravelTipBean(tipBean);


		return scenicBean;
	}

	private DetailBean convertToDetailBean(Shops oneShop){
		if(oneShop == null){
			return null;
		}

		DetailBean detailBean = new DetailBean();
		detailBean.setId(oneShop.mercId);
		detailBean.setName(oneShop.mercName);
		detailBean.setPicPath(oneShop.picSrc);

		// Merchants have no info picture or extra description, so these are set to empty strings
		// rather than left unset.
		detailBean.setPicInfoPath("");
		// The score is halved like the scenic star, e.g. a score of 8 gives 4.0.
		detailBean.setGrade(oneShop.score / 2.0f);
		detailBean.setPrice(oneShop.avgPrice);
		detailBean.setOtherDesc("");
		detailBean.setBrief(oneShop.briefIntro);
		detailBean.setAddress(oneShop.address);
		detailBean.setPhone(oneShop.phone);
		detailBean.setComment(oneShop.commentCounts);
		detailBean.setGoogleLongitude(oneShop.longitudeGoogle);
		detailBean.setGoogleLatitude(oneShop.latitudeGoogle);

		detailBean.setCategoryName(oneShop.categoryName);
		// The category id is reused as the type.
		detailBean.setType(oneShop.categoryId);

		// Only outbound traffic is set for merchants; there is no return traffic or prompt.
		TravelTipBean tipBean = new TravelTipBean();
		tipBean.setGoTraffic(oneShop.traffic);
		detailBean.setTravelTipBean(tipBean);


		// recommendFood is a JSON array string. It is parsed into RecommendFood objects and then
		// joined into one display string, which is null when the string is empty or not valid
		// JSON.
		List<RecommendFood> recommendFoodlist = convertToArray(oneShop.recommendFood);
		String recommendFood = formatRecommendFood(recommendFoodlist);
		detailBean.setRecommendFoods(recommendFood);


		return detailBean;
	}

	/**
	 * Returns the toString of each element in a String array. Blank input, an empty JSON array or
	 * malformed JSON all give null, and a parse error is printed.
	 */
	protected  String[] converJsonToArray(String json) {
		if (StringUtils.isBlank(json)) {
			return null;
		}
		JSONArray jsonArrays = null;
		try {
			jsonArrays = new JSONArray(json);
			int length = jsonArrays.length();
			if (length < 1) {
				return null;
			}

			String[] strings = new String[length];
			Object obj;
			for (int i = 0; i < length; i++) {

				obj = jsonArrays.get(i);
				if (obj != null) {
					strings[i] = obj.toString();
				}
			}

			return strings;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Leaves the result null for empty input or a JSON parse error, which is printed. Otherwise
	 * the mapping of array elements to RecommendFood is done by JsonUtils.parseArray.
	 */
	private List<RecommendFood> convertToArray(String json) {
		List<RecommendFood> beans = null;
		if (!TextUtils.isEmpty(json)) {
			JsonUtils jsonUtils = JsonUtils.getInstance();
			try {
				JSONArray array = new JSONArray(json);
				beans = jsonUtils.parseArray(array, RecommendFood.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return beans;
	}

	/**
	 * Joins food names with the "、" separator, e.g. names A, B, C give "A、B、C". A null list gives
	 * null, an empty list gives an empty string, and null entries are skipped.
	 */
	private String formatRecommendFood(List<RecommendFood> foods) {
		if (foods == null) {
			return null;
		}

		String recommendFoods = "";
		int size = foods.size();
		RecommendFood food = null;
		for (int i = 0; i < size; i++) {
			food = foods.get(i);
			if (food != null) {
				if (i == size - 1) {
					recommendFoods += food.getName();
					return recommendFoods;
				} else {
					recommendFoods = recommendFoods + food.getName() + "、";
				}
			}
		}
		return recommendFoods;
	}

}
