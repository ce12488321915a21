package com.app.immsg.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The gift the losing side of a PK is asked to send: id, name, icon, number and price.
 */
public class PKPunishGift implements Parcelable {

    public String giftId;
    public String giftName;
    public String giftIcon;
    public int giftNum;
    public int giftPrice;

    public PKPunishGift() {
    }

    protected PKPunishGift(Parcel in) {
        giftId = in.readString();
        giftName = in.readString();
        giftIcon = in.readString();
        giftNum = in.readInt();
        giftPrice = in.readInt();
    }

    public static final Creator<PKPunishGift> CREATOR = new Creator<PKPunishGift>() {
        @Override
        public PKPunishGift createFromParcel(Parcel in) {
            return new PKPunishGift(in);
        }

        @Override
        public PKPunishGift[] newArray(int size) {
            return new PKPunishGift[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(giftId);
        dest.writeString(giftName);
        dest.writeString(giftIcon);
        dest.writeInt(giftNum);
        dest.writeInt(giftPrice);
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public void setId(String id) {
        this.giftId = id;
    }

    public void setName(String name) {
        this.giftName = name;
    }

    public void setIcon(String icon) {
        this.giftIcon = icon;
    }

    public void setCount(int count) {
        this.giftNum = count;
    }

    public void setValue(int value) {
        this.giftPrice = value;
    }
}
