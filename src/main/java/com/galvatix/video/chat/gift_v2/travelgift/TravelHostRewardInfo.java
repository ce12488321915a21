/*
 * Holds the host-side reward: an image URL, reward text, a coin amount kept as text, and a flag.
 * GiftTravelActionInfo.fromJson fills it, and it travels inside that object's Parcel. In host mode
 * TravelRewardDialog reads it, and a flag value of 1 selects that dialog's first set of strings
 * and coin icon.
 */
package com.galvatix.video.chat.gift_v2.travelgift;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 主播奖励数据
 */

public class TravelHostRewardInfo implements Parcelable {
    public String imageUrl;
    public String rewardContent; //打赏内容
    /**
     * Kept as a String and passed unchanged into formatted strings, so no numeric formatting or
     * rounding happens here.
     */
    public String coinAmount; //奖励币数
    /**
     * The dialog tests only for 1; every other value, including 0 from a missing JSON key, takes
     * the other branch.
     */
    public int rewardFlag;

    public void setRewardFlag(int rewardFlag) {
        this.rewardFlag = rewardFlag;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setRewardContent(String rewardContent) {
        this.rewardContent = rewardContent;
    }

    public void setCoinAmount(String coinAmount) {
        this.coinAmount = coinAmount;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor: image URL, content,
        // coin amount, flag.
        dest.writeString(this.imageUrl);
        dest.writeString(this.rewardContent);
        dest.writeString(this.coinAmount);
        dest.writeInt(this.rewardFlag);
    }

    public TravelHostRewardInfo() {
    }

    public TravelHostRewardInfo(Parcel in) {
        this.imageUrl = in.readString();
        this.rewardContent = in.readString();
        this.coinAmount = in.readString();
        this.rewardFlag = in.readInt();
    }

    /**
     * Needed by GiftTravelActionInfo's readParcelable to rebuild the host reward from its Parcel.
     */
    public static final Creator<TravelHostRewardInfo> CREATOR = new Creator<TravelHostRewardInfo>() {
        @Override
        public TravelHostRewardInfo createFromParcel(Parcel source) {
            return new TravelHostRewardInfo(source);
        }

        @Override
        public TravelHostRewardInfo[] newArray(int size) {
            return new TravelHostRewardInfo[size];
        }
    };
}
