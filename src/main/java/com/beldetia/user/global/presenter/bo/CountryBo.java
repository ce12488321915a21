/*
 * Holds one country's name, ISO and phone codes, id and coordinates, and writes them into an
 * Android Parcel. The Parcel constructor reads the six fields back in exactly the order
 * writeToParcel writes them, so any new field must be added to both at the same position.
 */
package com.beldetia.user.global.presenter.bo;

import android.os.Parcel;
import android.os.Parcelable;

public class CountryBo implements Parcelable {

	public String name;
	public String isoCode;
	public String phoneCode;
	public String key;
	public int id;
	public double latitude;
	public double longitude;

	public static final Creator<CountryBo> CREATOR = new Creator() {

		@Override
		public Object[] newArray(int size) {
			return new CountryBo[size];
		}

		@Override
		public Object createFromParcel(Parcel source) {
			return new CountryBo(source);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(isoCode);
		dest.writeString(phoneCode);
		dest.writeInt(id);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
	}

	public CountryBo(Parcel in) {
		name = in.readString();
		isoCode = in.readString();
		phoneCode = in.readString();
		id = in.readInt();
		latitude = in.readDouble();
		longitude = in.readDouble();
	}

	/**
	 * Leaves every field at its default (null strings, zero numbers) for callers that fill them in
	 * directly.
	 */
	public CountryBo() {

	}
}
