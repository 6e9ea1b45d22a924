/*
 * City-guide request parameters. The constructor writes this class's command code into the
 * inherited command field before any setter runs. Unlike the audio map request, the city id is a
 * string, while the category is an int that reads 0 until it is set.
 */
package com.obnolia.playmate.cmds.bean.request;

/**
 * 城市导览非开关的请求参数对象
 * 
 *
 */
public class CityGuideRequestParams extends RequestParams {

	private final String COMMAND = "8416";

	private String cityId;

	private int categoryId;// 类别 1：景点 2：景区 3：景点和景区（默认）

	private String resultType;// 1：只返回非开关的信息

	public CityGuideRequestParams() {
		this.command = COMMAND;
	}


	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getResultType() {
		return resultType;
	}

	public void setResultType(String resultType) {
		this.resultType = resultType;
	}
}
