package com.galvatix.video.chat.gift_v2.travelgift;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 超级礼物打赏数据
 */

public class TravelSuperRewardInfo implements Parcelable {
    public String rewardText; //打赏标题
    public String action;

    public void setTitle(String title) {
        this.rewardText = title;
    }

    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.rewardText);
        dest.writeString(this.action);
    }

    public TravelSuperRewardInfo() {
    }

    public TravelSuperRewardInfo(Parcel in) {
        this.rewardText = in.readString();
        this.action = in.readString();
    }

    public static final Creator<TravelSuperRewardInfo> CREATOR = new Creator<TravelSuperRewardInfo>() {
        @Override
        public TravelSuperRewardInfo createFromParcel(Parcel source) {
            return new TravelSuperRewardInfo(source);
        }

        @Override
        public TravelSuperRewardInfo[] newArray(int size) {
            return new TravelSuperRewardInfo[size];
        }
    };
}
