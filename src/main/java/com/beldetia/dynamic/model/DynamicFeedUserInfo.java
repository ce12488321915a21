/*
 * Carries a feed user's uid, face, sex and nickName, and lets Android pass it between components
 * as a Parcelable.
 */
package com.beldetia.dynamic.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DynamicFeedUserInfo implements Parcelable {
    public String uid;
    public String face;
    public int sex;
    public String nickName;

    public DynamicFeedUserInfo() {
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes uid, face, sex and nickName in this order; the Parcel constructor must read them in
     * the same order, or the values shift into the wrong fields.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.face);
        dest.writeInt(this.sex);
        dest.writeString(this.nickName);
    }

    public DynamicFeedUserInfo(Parcel in) {
        this.uid = in.readString();
        this.face = in.readString();
        this.sex = in.readInt();
        this.nickName = in.readString();
    }

    public static final Creator<DynamicFeedUserInfo> CREATOR = new Creator<DynamicFeedUserInfo>() {
        public DynamicFeedUserInfo createFromParcel(Parcel source) {
            return new DynamicFeedUserInfo(source);
        }

        public DynamicFeedUserInfo[] newArray(int size) {
            return new DynamicFeedUserInfo[size];
        }
    };
}
