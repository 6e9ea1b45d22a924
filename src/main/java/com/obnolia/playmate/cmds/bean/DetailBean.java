/*
 * Mutable data holder shared by the scenic-spot and merchant detail screens. Each field is read
 * and written through a plain getter and setter pair with no checks or conversion, so whatever a
 * parser sets is exactly what the screen reads back.
 */
package com.obnolia.playmate.cmds.bean;

/**
 * 详情界面的数据对象，景区和商家共用
 */
public class DetailBean {

	private String id;//景区或商家id
	private String name;//名称
	private String picPath;//图片地址
	private String picInfoPath;//详情图片地址
	/**
	 * setGrade stores the value as given; nothing clamps it to the 0 to 5 range noted on the
	 * field.
	 */
	private float grade;//评分(0-5)
	/**
	 * Price is a String, not a number, so it is passed through without any parsing.
	 */
	private String price;//价格
	private String otherDesc;//其他描述，景区为等级
	private String brief;//简介
	private String address;//地址
	private String phone;//电话
	/**
	 * Defaults to 0 when never set, which reads the same as a place with no reviews.
	 */
	private int comment;//点评数
	/**
	 * Both coordinates default to 0.0 when unset, so a missing position reads as the point 0,0
	 * rather than as absent.
	 */
	private double googleLongitude;//GOOGLE经度
	private double googleLatitude;//GOOGLE纬度
	private String categoryName;//类别名称
	/**
	 * Several category ids share this one string; a reader must split it on commas itself.
	 */
	private String type;//类别id，逗号分隔
	/**
	 * Null until setTravelTipBean is called; getTravelTipBean returns it as is.
	 */
	private TravelTipBean travelTipBean;//旅游贴士
	/**
	 * Kept as one joined string, not as a list of RecommendFood items.
	 */
	private String recommendFoods;//推荐美食，以、分隔

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getPicInfoPath() {
		return picInfoPath;
	}

	public void setPicInfoPath(String picInfoPath) {
		this.picInfoPath = picInfoPath;
	}

	public float getGrade() {
		return grade;
	}

	public void setGrade(float grade) {
		this.grade = grade;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOtherDesc() {
		return otherDesc;
	}

	public void setOtherDesc(String otherDesc) {
		this.otherDesc = otherDesc;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getComment() {
		return comment;
	}

	public void setComment(int comment) {
		this.comment = comment;
	}

	public double getGoogleLongitude() {
		return googleLongitude;
	}

	public void setGoogleLongitude(double googleLongitude) {
		this.googleLongitude = googleLongitude;
	}

	public double getGoogleLatitude() {
		return googleLatitude;
	}

	public void setGoogleLatitude(double googleLatitude) {
		this.googleLatitude = googleLatitude;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public TravelTipBean getTravelTipBean() {
		return travelTipBean;
	}

	public void setTravelTipBean(TravelTipBean travelTipBean) {
		this.travelTipBean = travelTipBean;
	}

	public String getRecommendFoods() {
		return recommendFoods;
	}

	public void setRecommendFoods(String recommendFoods) {
		this.recommendFoods = recommendFoods;
	}
}
