package com.baidu.mapapi.search.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu search SDK (com.baidu.mapapi.search): one place found, Parcelable so that
 * lists of them travel in intents. phoneNum may hold several numbers separated by commas.
 */
public class PoiInfo implements Parcelable {
	public String name;
	public String address;
	public String phoneNum;
	public LatLng location;

	public PoiInfo() {
	}

	protected PoiInfo(Parcel in) {
		name = in.readString();
		address = in.readString();
		phoneNum = in.readString();
		location = in.readParcelable(LatLng.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(address);
		dest.writeString(phoneNum);
		dest.writeParcelable(location, flags);
	}

	public static final Creator<PoiInfo> CREATOR = new Creator<PoiInfo>() {
		@Override
		public PoiInfo createFromParcel(Parcel source) {
			return new PoiInfo(source);
		}

		@Override
		public PoiInfo[] newArray(int size) {
			return new PoiInfo[size];
		}
	};
}
