/*
 * Holds a response status code and a list of scenic spot entries as a plain getter and setter
 * bean. The nested Scenics type carries per-spot identity, display, rating, pricing, location and
 * distance data. Nothing here fills, checks or converts the values; callers set them and read them
 * back unchanged.
 */
package com.obnolia.playmate.cmds.bean.response;

import java.util.List;

public class ScenicsResponseResult extends ResponseResult {
	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public List<Scenics> getScenics() {
		return scenics;
	}

	public void setScenics(List<Scenics> scenics) {
		this.scenics = scenics;
	}

	/**
	 * Status code of the response; this class gives no meaning to particular values.
	 */
	private int resultCode;
	/**
	 * Element type is the nested Scenics class; the field stays null until setScenics is called.
	 */
	private List<Scenics> scenics;
	
	/**
	 * Non-static inner class, so each instance is tied to an enclosing ScenicsResponseResult.
	 * Being private, it can only be named or constructed inside this class.
	 */
	private final class Scenics
	{
		public String getScenicId() {
			return scenicId;
		}

		public void setScenicId(String scenicId) {
			this.scenicId = scenicId;
		}

		public String getScenicName() {
			return scenicName;
		}

		public void setScenicName(String scenicName) {
			this.scenicName = scenicName;
		}

		public String getPicSrc() {
			return picSrc;
		}

		public void setPicSrc(String picSrc) {
			this.picSrc = picSrc;
		}

		public String getLevel() {
			return level;
		}

		public void setLevel(String level) {
			this.level = level;
		}

		public String getStar() {
			return star;
		}

		public void setStar(String star) {
			this.star = star;
		}

		public String getSubject() {
			return subject;
		}

		public void setSubject(String subject) {
			this.subject = subject;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public int getHasMap() {
			return hasMap;
		}

		public void setHasMap(int hasMap) {
			this.hasMap = hasMap;
		}

		public double getLongitudeGoogle() {
			return longitudeGoogle;
		}

		public void setLongitudeGoogle(double longitudeGoogle) {
			this.longitudeGoogle = longitudeGoogle;
		}

		public double getLatitudeGoogle() {
			return latitudeGoogle;
		}

		public void setLatitudeGoogle(double latitudeGoogle) {
			this.latitudeGoogle = latitudeGoogle;
		}

		public String getScenicType() {
			return scenicType;
		}

		public void setScenicType(String scenicType) {
			this.scenicType = scenicType;
		}

		public String getScenicTypeName() {
			return scenicTypeName;
		}

		public void setScenicTypeName(String scenicTypeName) {
			this.scenicTypeName = scenicTypeName;
		}

		public double getDistance() {
			return distance;
		}

		public void setDistance(double distance) {
			this.distance = distance;
		}

		private String scenicId;			//景点id
		private String scenicName;			//景点名称
		private String picSrc;				//图片url
		/**
		 * Level, star and price are held as text, so any numeric comparison needs parsing by the
		 * caller.
		 */
		private String level;				//景点等级
		private String star;				//星级
		private String subject;				//分类
		private String price;				//价格
		/**
		 * Kept as an int rather than a boolean; no particular values are interpreted here.
		 */
		private int hasMap;					//是否有地图
		private double longitudeGoogle;		//谷歌经度
		private double latitudeGoogle;		//谷歌纬度
		private String scenicType;			//景点类型
		private String scenicTypeName;		//景点类型名称
		/**
		 * A plain double with no unit fixed by this class.
		 */
		private double distance;			//距离当前位置距离
	}
}
