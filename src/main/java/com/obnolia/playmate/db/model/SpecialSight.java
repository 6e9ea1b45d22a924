/*
 * Sight subtype that adds a map position and appends positionMapX and positionMapY after Sight's
 * fields in the parcel, which CREATOR reads back in the same sequence.
 */
package com.obnolia.playmate.db.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SpecialSight extends Sight {
	public int positionMapX;
	public int positionMapY;
	
	/**
	 * Requires a SpecialSight argument, then compares sightId through Sight.
	 */
	@Override
	public boolean equals(Object o) {
		if(!(o instanceof SpecialSight)){
			return false;
		}
		return super.equals(o);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(positionMapX);
		dest.writeInt(positionMapY);
	}
	
	/**
	 * Reads the ten Sight fields in writeToParcel order, then positionMapX and positionMapY;
	 * reordering either side shifts every following value.
	 */
	public static Parcelable.Creator<SpecialSight> CREATOR = new Parcelable.Creator<SpecialSight>() {
   		public SpecialSight createFromParcel(Parcel in) {
   			SpecialSight mSpecialSight = new SpecialSight();
   			mSpecialSight.sightId = in.readString();
   			mSpecialSight.scenicId = in.readString();
   			mSpecialSight.name = in.readString();
   			mSpecialSight.introduction = in.readString();
   			mSpecialSight.longitude = in.readDouble();
   			mSpecialSight.latitude = in.readDouble();
   			mSpecialSight.rectangX = in.readInt();
   			mSpecialSight.rectangY = in.readInt();
   			mSpecialSight.rectangW = in.readInt();
   			mSpecialSight.rectangH = in.readInt();
   			mSpecialSight.positionMapX = in.readInt();
   			mSpecialSight.positionMapY = in.readInt();
   			return mSpecialSight;
   		}
   
   		public SpecialSight[] newArray(int size) {
   			return new SpecialSight[size];
   		}
   	};
}
