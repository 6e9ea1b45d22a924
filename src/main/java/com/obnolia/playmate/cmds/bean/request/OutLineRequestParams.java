/*
 * Parameters for the request with command code 8414, which the constructor copies into the
 * inherited command field. All seven query values are strings that the accessors pass through
 * unchanged, and each getter returns null until its setter runs.
 */
package com.obnolia.playmate.cmds.bean.request;

public class OutLineRequestParams extends RequestParams {

	private final String COMMAND = "8414";

	private String modified;
	private String provinceId;
	/**
	 * One string under a plural name, so the caller has to pack several city ids into this single
	 * value.
	 */
	private String cityIds;
	private String countPerPage;
	private String pageId;
	private String searchKey;
	/**
	 * The position is one string here, as in the merchant request, and not two doubles.
	 */
	private String latlng;

	public OutLineRequestParams() {
		this.command = COMMAND;
	}

	public String getModified() {
		return modified;
	}

	public void setModified(String modified) {
		this.modified = modified;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getCityIds() {
		return cityIds;
	}

	public void setCityIds(String cityIds) {
		this.cityIds = cityIds;
	}

	public String getSearchKey() {
		return searchKey;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	public String getLatlng() {
		return latlng;
	}

	public void setLatlng(String latlng) {
		this.latlng = latlng;
	}

	public String getCountPerPage() {
		return countPerPage;
	}

	public void setCountPerPage(String countPerPage) {
		this.countPerPage = countPerPage;
	}

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}
}
