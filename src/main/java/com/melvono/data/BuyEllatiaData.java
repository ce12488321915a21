/*
 * Parcelable bundle of purchase data, episode data and EllatiaInfoData carried together; each part
 * is written as a nested Parcelable and read back in the same order.
 */
package com.melvono.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 购买短剧数据，包含购买、剧集和短剧信息
 */
public class BuyEllatiaData implements Parcelable {
    public BuyInfoData buyInfo;
    public EpisodeInfoData episodeInfo;
    public EllatiaInfoData ellatiaInfo;

    public BuyEllatiaData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(buyInfo, flags);
        dest.writeParcelable(episodeInfo, flags);
        dest.writeParcelable(ellatiaInfo, flags);
    }

    /**
     * Reads must match writeToParcel's order: buyInfo, episodeInfo, ellatiaInfo. Each read uses
     * its own class's loader so the nested CREATOR can be found, and a part written as null comes
     * back as null.
     */
    public BuyEllatiaData(Parcel in) {
        buyInfo = in.readParcelable(BuyInfoData.class.getClassLoader());
        episodeInfo = in.readParcelable(EpisodeInfoData.class.getClassLoader());
        ellatiaInfo = in.readParcelable(EllatiaInfoData.class.getClassLoader());
    }

    public static final Creator<BuyEllatiaData> CREATOR = new Creator<BuyEllatiaData>() {
        @Override
        public BuyEllatiaData createFromParcel(Parcel in) {
            return new BuyEllatiaData(in);
        }

        @Override
        public BuyEllatiaData[] newArray(int size) {
            return new BuyEllatiaData[size];
        }
    };
}
