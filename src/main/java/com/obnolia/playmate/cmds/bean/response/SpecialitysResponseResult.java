/*
 * Holds a response status code and a list of local speciality entries as a plain getter and setter
 * bean. The list field and its accessors are named scenics, but the element type is the nested
 * Specialitys class. Each Specialitys entry carries identity, category, picture and introduction
 * text. No values are filled or checked here.
 */
package com.obnolia.playmate.cmds.bean.response;

import java.util.List;

public class SpecialitysResponseResult extends ResponseResult {
	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public List<Specialitys> getScenics() {
		return scenics;
	}

	public void setScenics(List<Specialitys> scenics) {
		this.scenics = scenics;
	}

	private int resultCode;
	/**
	 * Despite the name, this list holds Specialitys entries and stays null until setScenics is
	 * called.
	 */
	private List<Specialitys> scenics;
	
	/**
	 * Private non-static inner class, so instances belong to an enclosing
	 * SpecialitysResponseResult and can only be named or created inside it.
	 */
	private final class Specialitys
	{
		public String getSpecialityId() {
			return specialityId;
		}

		public void setSpecialityId(String specialityId) {
			this.specialityId = specialityId;
		}

		public String getSpecialityName() {
			return specialityName;
		}

		public void setSpecialityName(String specialityName) {
			this.specialityName = specialityName;
		}

		public String getSubject() {
			return subject;
		}

		public void setSubject(String subject) {
			this.subject = subject;
		}

		public String getPicSrc() {
			return picSrc;
		}

		public void setPicSrc(String picSrc) {
			this.picSrc = picSrc;
		}

		public String getIntroPicSrc() {
			return introPicSrc;
		}

		public void setIntroPicSrc(String introPicSrc) {
			this.introPicSrc = introPicSrc;
		}

		public String getIntroduction() {
			return introduction;
		}

		public void setIntroduction(String introduction) {
			this.introduction = introduction;
		}

		private String specialityId;			//特产id
		private String specialityName;			//特产名称
		private String subject;					//分类
		private String picSrc;					//图片
		private String introPicSrc;				//介绍图片
		private String introduction;			//简介
	}
}
