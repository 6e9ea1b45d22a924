/*
 * Merchant list request parameters. The constructor puts this class's command code into the
 * inherited command field. Every query value, including the page size, the page id and the
 * position, is kept as a string exactly as the caller sets it. No parsing or range check happens
 * here, so the caller must turn numbers into text.
 */
package com.obnolia.playmate.cmds.bean.request;

/**
 * 商家列表的请求对象
 * 
 *
 */
public class MerchantsRequestParams extends RequestParams {

	private final String COMMAND = "8409";

	private String cityId;
	private String mercId;
	/**
	 * The page size is text, so a caller with int paging values must convert them before setting
	 * them, for example 20 becomes "20".
	 */
	private String countPerPage;
	/**
	 * Both coordinates travel in one string, unlike the separate double fields of the audio map
	 * request, so the caller decides how they are joined.
	 */
	private String latlng;
	
	private String filterType;
	private String resultType;
	private String sortType;
	private String sortValue;
	private String pageId;

	public MerchantsRequestParams() {
		this.command = COMMAND;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getMercId() {
		return mercId;
	}

	public void setMercId(String mercId) {
		this.mercId = mercId;
	}

	public String getFilterType() {
		return filterType;
	}

	public void setFilterType(String filterType) {
		this.filterType = filterType;
	}

	public String getResultType() {
		return resultType;
	}

	public void setResultType(String resultType) {
		this.resultType = resultType;
	}

	public String getSortType() {
		return sortType;
	}

	public void setSortType(String sortType) {
		this.sortType = sortType;
	}

	public String getSortValue() {
		return sortValue;
	}

	public void setSortValue(String sortValue) {
		this.sortValue = sortValue;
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
