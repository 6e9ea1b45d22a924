/*
 * Carries one marker's coordinates and display fields between screens as a Parcelable;
 * GoogleActivity reads a list of them from its intent extra.
 */
package com.obnolia.playmate.core.googlemap;

import android.os.Parcel;
import android.os.Parcelable;

public class GoogleMapPoint implements Parcelable {
	public double latitude;
	public double longitude;
	public String name;
	public String cityItemType;
	public String picSrc;
	public String dataId;
	public float dataRated;
	public String dataType;
	public String dataName;
	public int defaultDrawable;
	public String dataGrade;

	public int describeContents() {
		return 0;
	}

	/**
	 * Fields are written in a fixed order, longitude before latitude, and createFromParcel reads
	 * them back in exactly that order. Adding or reordering a field must change both methods
	 * together.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(longitude);
		dest.writeDouble(latitude);
		dest.writeString(name);
		dest.writeString(cityItemType);
		dest.writeInt(defaultDrawable);
		dest.writeString(picSrc);
		dest.writeString(dataId);
		dest.writeString(dataName);
		dest.writeFloat(dataRated);
		dest.writeString(dataType);
		dest.writeString(dataGrade);

	}

	public static final Parcelable.Creator<GoogleMapPoint> CREATOR = new Parcelable.Creator<GoogleMapPoint>() {
		public GoogleMapPoint createFromParcel(Parcel in) {
			GoogleMapPoint o = new GoogleMapPoint();
			o.longitude = in.readDouble();
			o.latitude = in.readDouble();
			o.name = in.readString();
			o.cityItemType = in.readString();
			o.defaultDrawable = in.readInt();
			o.picSrc = in.readString();
			o.dataId = in.readString();
			o.dataName = in.readString();
			o.dataRated = in.readFloat();
			o.dataType = in.readString();
			o.dataGrade = in.readString();
			return o;
		}

		public GoogleMapPoint[] newArray(int size) {
			return new GoogleMapPoint[size];
		}
	};
}
