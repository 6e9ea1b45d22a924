/*
 * Parcelable base for sights holding id, region id, name, introduction, coordinates and a
 * rectangle, written in a fixed order that the subclasses' CREATORs read back before their own
 * fields.
 */
package com.obnolia.playmate.db.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 景点模型,普通景点和特殊景点的父类
 *
 */
public class Sight implements Parcelable {
	public String sightId;
	public String scenicId;
	public String name;
	public String introduction;
	public double longitude;
	public double latitude;
	public int rectangX = 0;
	public int rectangY = 0;
	public int rectangW = 0;
	public int rectangH = 0;

	@Override
	public String toString() {
		return "景区ID=" + scenicId + ", 景点ID=" + sightId + ", 景点名称=" + name + ", 经度=" + longitude + ", 纬度=" + latitude + 
		", rectangX=" + rectangX + ", rectangY=" + rectangY + ", rectangW=" + rectangW + ", rectangH=" + rectangH;
	}
	
	/**
	 * Matches only on a non-null, non-empty sightId equal to the other's, so a sight without an id
	 * never equals anything, not even itself.
	 */
	@Override
	public boolean equals(Object o) {
		if(o instanceof Sight) {
			Sight another = (Sight) o;
			if(sightId != null && !"".equals(sightId) &&
					sightId.equals(another.sightId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 0 means the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(sightId);
		dest.writeString(scenicId);
		dest.writeString(name);
		dest.writeString(introduction);
		dest.writeDouble(longitude);
		dest.writeDouble(latitude);
		dest.writeInt(rectangX);
		dest.writeInt(rectangY);
		dest.writeInt(rectangW);
		dest.writeInt(rectangH);		
	}
	
}
