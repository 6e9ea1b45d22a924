/*
 * One stop inside a route day, used as the element type of ItineraryRoute's item list. Every field
 * is a string held exactly as given, so dates, times and order numbers carry whatever format the
 * caller chooses. Each getter returns null until its setter runs. The fields are protected, so
 * subclasses such as RouteItemUpdateParams can reach them directly, in addition to using the
 * accessors.
 */
package com.obnolia.playmate.cmds.bean.request;

public class RouteItemParams {

	protected String id;//路书的id或商家的id
	protected String name;
	protected String specialDate;//特殊需要的日期，最后展现
	protected String specialTime;//特殊需要x时x分，最后展现
	protected String startCityName;//起点城市名字
	protected String arrivalCityName;//到达城市名称
	protected String remark;//备注
	/**
	 * Start time and tour time are separate free-text values; nothing here ties them to
	 * specialDate or specialTime.
	 */
	protected String startTime;//开始时间
	protected String tourTime;//旅游时间
	protected String tripsNum;//订单号
	/**
	 * Held as a single string, not a collection, so the caller must pack several attractions into
	 * one text value.
	 */
	protected String attractionsList;

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getStartCityName() {
		return startCityName;
	}

	public void setStartCityName(String startCityName) {
		this.startCityName = startCityName;
	}

	public String getSpecialDate() {
		return specialDate;
	}

	public void setSpecialDate(String specialDate) {
		this.specialDate = specialDate;
	}

	public String getSpecialTime() {
		return specialTime;
	}

	public void setSpecialTime(String specialTime) {
		this.specialTime = specialTime;
	}

	public String getTourTime() {
		return tourTime;
	}

	public void setTourTime(String tourTime) {
		this.tourTime = tourTime;
	}

	public String getAttractionsList() {
		return attractionsList;
	}

	public void setAttractionsList(String attractionsList) {
		this.attractionsList = attractionsList;
	}

	public String getArrivalCityName() {
		return arrivalCityName;
	}

	public void setArrivalCityName(String arrivalCityName) {
		this.arrivalCityName = arrivalCityName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTripsNum() {
		return tripsNum;
	}

	public void setTripsNum(String tripsNum) {
		this.tripsNum = tripsNum;
	}
}
