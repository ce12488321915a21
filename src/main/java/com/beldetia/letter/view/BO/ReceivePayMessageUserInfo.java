/*
 * Carries the receiver's profile fields of a payment message and flattens them to a Parcel, which
 * the Parcel constructor reads back in the same order via CREATOR; PayMessageInfo embeds it with
 * writeParcelable.
 */
package com.beldetia.letter.view.BO;

import android.os.Parcel;
import android.os.Parcelable;

public class ReceivePayMessageUserInfo implements Parcelable {
    public String avatarUrl;
    public String city;
    public int gender;
    public String nickName;
    public String userName;

    @Override
    public int describeContents() {
        return 0;
    }

    public ReceivePayMessageUserInfo() {
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.userName);
        parcel.writeString(this.avatarUrl);
        parcel.writeInt(this.gender);
        parcel.writeString(this.nickName);
        parcel.writeString(this.city);
    }

    public ReceivePayMessageUserInfo(Parcel parcel) {
        this.userName = parcel.readString();
        this.avatarUrl = parcel.readString();
        this.gender = parcel.readInt();
        this.nickName = parcel.readString();
        this.city = parcel.readString();
    }

    public static final Creator<ReceivePayMessageUserInfo> CREATOR = new Creator<ReceivePayMessageUserInfo>() {
        @Override
        public ReceivePayMessageUserInfo createFromParcel(Parcel parcel) {
            return new ReceivePayMessageUserInfo(parcel);
        }

        @Override
        public ReceivePayMessageUserInfo[] newArray(int i) {
            return new ReceivePayMessageUserInfo[i];
        }
    };
}
