/*
 * Region record that can be serialized, compared for equality by area_name and ordered by level.
 */
package com.obnolia.playmate.db.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 某地区信息，按level比较层次
 *
 */
public class City implements Serializable, Comparable<City>{

	private static final long serialVersionUID = -3587578486970405005L;
	
	public String area_id;
	public String area_code;
	public String area_name;
	/**
	 * 地区名称的拼音
	 */
	public String pinyin;
	/**
	 * Starts at -1 until set, so an unset city sorts before any city with level 0 or higher.
	 */
	public int level = -1;
	
	/**
	 * Null or non-City arguments give false; two cities whose names are both null or empty are
	 * equal, e.g. null against "" is equal, while null against "abc" is not, and otherwise names
	 * must match exactly.
	 */
	@Override
	public boolean equals(Object o) {
		boolean equal = false;
		if(o != null && (o instanceof City) ){
			City otherCity = (City)o;
			if(TextUtils.isEmpty(otherCity.area_name) && TextUtils.isEmpty(area_name)){
				equal = true;
			} else if(area_name == null && !TextUtils.isEmpty(otherCity.area_name)){
				equal = false;
			} else {
				equal = area_name.equals(otherCity.area_name);
			}
		}
		return equal;
	}

	@Override
	public String toString() {
		return area_name==null ? "" : area_name;
	}

	/**
	 * Returns the level difference, e.g. level 2 against 5 gives -3, so lower levels sort first; a
	 * null argument gives -1.
	 */
	@Override
	public int compareTo(City another) {
		int result = -1;
		if(another != null){
			result = level - another.level;
		}
		return result;
	}
}
