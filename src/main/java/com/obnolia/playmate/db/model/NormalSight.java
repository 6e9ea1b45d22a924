/*
 * Sight subtype adding picture, audio, brief introduction, remark, level, sequence and a
 * click-button position, and extending the parcel layout: writeToParcel writes Sight's fields
 * first and then its own, and CREATOR reads them back in that same order.
 */
package com.obnolia.playmate.db.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NormalSight extends Sight {
	/**
	 * level and sequence are Integer but written with writeInt, so they must be non-null when the
	 * object is parcelled; both start at 0.
	 */
	public Integer level = 0;
	public String picName;
	public String audioName;
	public String briefIntroduction;
	public String remark;
	public Integer sequence = 0;
	/**
	 * 信息窗口显示的图上，点击按钮的X坐标
	 */
	public int clickButtonX;
	/**
	 * 信息窗口显示的图上，点击按钮的Y坐标
	 */
	public int clickButtonY;
	
	@Override
	public String toString() {
		return super.toString() + ", picName=" + picName + ", audioName=" + audioName + ", level=" + level +
				", briefIntroduction=" + briefIntroduction + ", remark=" + remark + ", sequence=" + sequence;
	}

	/**
	 * Only another NormalSight can match, after which equality falls to Sight's comparison of a
	 * non-empty sightId.
	 */
	@Override
	public boolean equals(Object o) {
		if(!(o instanceof NormalSight)){
			return false;
		}
		return super.equals(o);
	}
	
	/**
	 * The order of these writes is the parcel format; any field added or moved here must be
	 * mirrored in CREATOR.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(picName);
		dest.writeString(audioName);
		dest.writeString(briefIntroduction);
		dest.writeString(remark);
		dest.writeInt(level);
		dest.writeInt(sequence);
		dest.writeInt(clickButtonX);
		dest.writeInt(clickButtonY);
	}

	/**
	 * Rebuilds an instance field by field in exactly the order Sight.writeToParcel and then
	 * writeToParcel above wrote them; any mismatch shifts every later value.
	 */
	public static Parcelable.Creator<NormalSight> CREATOR = new Parcelable.Creator<NormalSight>() {
   		public NormalSight createFromParcel(Parcel in) {
   			NormalSight mNormalSight = new NormalSight();
   			mNormalSight.sightId = in.readString();
   			mNormalSight.scenicId = in.readString();
   			mNormalSight.name = in.readString();
   			mNormalSight.introduction = in.readString();
   			mNormalSight.longitude = in.readDouble();
   			mNormalSight.latitude = in.readDouble();
   			mNormalSight.rectangX = in.readInt();
   			mNormalSight.rectangY = in.readInt();
   			mNormalSight.rectangW = in.readInt();
   			mNormalSight.rectangH = in.readInt();
   			mNormalSight.picName = in.readString();
   			mNormalSight.audioName = in.readString();
   			mNormalSight.briefIntroduction = in.readString();
   			mNormalSight.remark = in.readString();
   			mNormalSight.level = in.readInt();
   			mNormalSight.sequence = in.readInt();
   			mNormalSight.clickButtonX = in.readInt();
   			mNormalSight.clickButtonY = in.readInt();
   			return mNormalSight;
   		}
   
   		public NormalSight[] newArray(int size) {
   			return new NormalSight[size];
   		}
   	};
}
