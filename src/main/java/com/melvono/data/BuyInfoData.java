/*
 * Integer purchase figures, such as prices, coin amounts, episode counts and a selected episode,
 * built from a JSON object or carried through a Parcel. fromJson gets each key from
 * ChatUtils.decoderA and reads it with optInt, so missing or non-numeric values become defaults
 * instead of exceptions. writeToParcel and the Parcel constructor must list the fields in the same
 * order, which ends with selectedEpisode, status, limit rather than following declaration order.
 */
package com.melvono.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.chat.util.ChatUtils;

import org.json.JSONObject;

/**
 * 购买信息数据类
 */
public class BuyInfoData implements Parcelable {
    public int price;
    public int originalPrice;
    public int discountPrice;
    public int coinBalance;
    public int coinCost;
    public int bonusCoins;
    public int vipDays;
    public int episodeCount;
    public int freeEpisodes;
    public int unlockedEpisodes;
    public int limit;
    public int status;
    /**
     * Defaults to -1 when the JSON has no usable value, because fromJson passes that fallback;
     * every other field read by fromJson falls back to 0.
     */
    public int selectedEpisode;

    public BuyInfoData() {
    }

    public static BuyInfoData fromJson(JSONObject json) {
        if (json == null) return null;
        // An object with no keys yields null rather than an all-zero instance, so callers can tell
        // "no data" from zero values; EpisodeInfoData instead returns an instance for an empty
        // object.
        if (!json.keys().hasNext()) return null;
        BuyInfoData buyInfo = new BuyInfoData();
        buyInfo.price = json.optInt(ChatUtils.decoderA.decode(new byte[]{}, new byte[]{}));
        buyInfo.originalPrice = json.optInt(ChatUtils.decoderA.decode(new byte[]{}, new byte[]{}));
        buyInfo.discountPrice = json.optInt(ChatUtils.decoderA.decode(new byte[]{}, new byte[]{}));
        buyInfo.coinBalance = json.optInt(ChatUtils.decoderA.decode(new byte[]{}, new byte[]{}));
        buyInfo.coinCost = json.optInt(ChatUtils.decoderA.decode(new byte[]{}, new byte[]{}));
        buyInfo.bonusCoins = json.optInt(ChatUtils.decoderA.decode(new byte[]{}, new byte[]{}));
        buyInfo.vipDays = json.optInt(ChatUtils.decoderA.decode(new byte[]{}, new byte[]{}));
        buyInfo.episodeCount = json.optInt(ChatUtils.decoderA.decode(new byte[]{}, new byte[]{}));
        buyInfo.freeEpisodes = json.optInt(ChatUtils.decoderA.decode(new byte[]{}, new byte[]{}));
        buyInfo.unlockedEpisodes = json.optInt(ChatUtils.decoderA.decode(new byte[]{}, new byte[]{}));
        buyInfo.limit = json.optInt(ChatUtils.decoderA.decode(new byte[]{}, new byte[]{}));
        buyInfo.status = json.optInt(ChatUtils.decoderA.decode(new byte[]{}, new byte[]{}));
        // Example: an object that lacks only this key gives selectedEpisode -1, while a missing
        // price key gives price 0.
        buyInfo.selectedEpisode = json.optInt(ChatUtils.decoderA.decode(new byte[]{}, new byte[]{}), -1);
        return buyInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(price);
        dest.writeInt(originalPrice);
        dest.writeInt(discountPrice);
        dest.writeInt(coinBalance);
        dest.writeInt(coinCost);
        dest.writeInt(bonusCoins);
        dest.writeInt(vipDays);
        dest.writeInt(episodeCount);
        dest.writeInt(freeEpisodes);
        dest.writeInt(unlockedEpisodes);
        // Moving any of these writes without changing the constructor the same way shifts every
        // later int into the wrong field.
        dest.writeInt(selectedEpisode);
        dest.writeInt(status);
        dest.writeInt(limit);
    }

    public BuyInfoData(Parcel in) {
        price = in.readInt();
        originalPrice = in.readInt();
        discountPrice = in.readInt();
        coinBalance = in.readInt();
        coinCost = in.readInt();
        bonusCoins = in.readInt();
        vipDays = in.readInt();
        episodeCount = in.readInt();
        freeEpisodes = in.readInt();
        unlockedEpisodes = in.readInt();
        selectedEpisode = in.readInt();
        status = in.readInt();
        limit = in.readInt();
    }

    public static final Creator<BuyInfoData> CREATOR = new Creator<BuyInfoData>() {
        @Override
        public BuyInfoData createFromParcel(Parcel in) {
            return new BuyInfoData(in);
        }

        @Override
        public BuyInfoData[] newArray(int size) {
            return new BuyInfoData[size];
        }
    };
}
