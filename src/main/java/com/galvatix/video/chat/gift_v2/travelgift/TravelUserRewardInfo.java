package com.galvatix.video.chat.gift_v2.travelgift;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户奖励数据
 */

public class TravelUserRewardInfo implements Parcelable {
    public String imageUrl;
    public String name; //奖励名称
    public int anchorId;
    public String tag;
    public String giftId;
    public int coinType;
    public int coinCount;
    public String giftName;
    public int giftCount;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
        this.giftName = name;
    }

    public void setAnchorId(int anchorId) {
        this.anchorId = anchorId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setCoinType(int coinType) {
        this.coinType = coinType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imageUrl);
        dest.writeString(this.name);
        dest.writeInt(this.anchorId);
        dest.writeString(this.tag);
        dest.writeString(this.giftId);
        dest.writeInt(this.coinType);
        dest.writeInt(this.coinCount);
        dest.writeString(this.giftName);
        dest.writeInt(this.giftCount);
    }

    public TravelUserRewardInfo() {
    }

    public TravelUserRewardInfo(Parcel in) {
        this.imageUrl = in.readString();
        this.name = in.readString();
        this.anchorId = in.readInt();
        this.tag = in.readString();
        this.giftId = in.readString();
        this.coinType = in.readInt();
        this.coinCount = in.readInt();
        this.giftName = in.readString();
        this.giftCount = in.readInt();
    }

    public static final Creator<TravelUserRewardInfo> CREATOR = new Creator<TravelUserRewardInfo>() {
        @Override
        public TravelUserRewardInfo createFromParcel(Parcel source) {
            return new TravelUserRewardInfo(source);
        }

        @Override
        public TravelUserRewardInfo[] newArray(int size) {
            return new TravelUserRewardInfo[size];
        }
    };
}
