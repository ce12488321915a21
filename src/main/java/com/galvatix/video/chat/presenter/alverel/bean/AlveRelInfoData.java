/*
 * Holds one ranking row: position, user identity and display data, score, rank text and a trend
 * value. The JSON constructor reads each field with a key decoded through the shared XorCodec from
 * CryptoTables, and the Parcel constructor rebuilds the row from writeToParcel output. Those two
 * Parcel methods must keep the same order and types.
 */
package com.galvatix.video.chat.presenter.alverel.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.crypto.XorCodec;

import org.json.JSONObject;

import app.util.CryptoTables;

public class AlveRelInfoData implements Parcelable {

    /**
     * rank, score and trend are read with optInt, which yields 0 when the key is missing or the
     * value cannot be read as a number, so 0 can mean either absent or a real zero.
     */
    public int rank;
    public String userId;
    public String nickname;
    public String avatarUrl;
    public String countryCode;
    public String levelIconUrl;
    public int score;
    public String rankText;
    public int trend;

    /**
     * A null jsonObject fails on the first optInt and is absorbed by the catch, leaving the ints 0
     * and the strings null.
     */
    public AlveRelInfoData(JSONObject jsonObject) {
        try {
            // A single codec instance is shared through a static field and used for every key
            // below.
            XorCodec codec = CryptoTables.codec;
            rank = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{-107, -89}));
            userId = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}));
            nickname = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}));
            avatarUrl = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}));
            countryCode = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}));
            levelIconUrl = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}));
            score = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
            rankText = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}));
            trend = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as int, six strings, int, string, int; the Parcel constructor reads exactly this
        // sequence.
        dest.writeInt(rank);
        dest.writeString(userId);
        dest.writeString(nickname);
        dest.writeString(avatarUrl);
        dest.writeString(countryCode);
        dest.writeString(levelIconUrl);
        dest.writeInt(score);
        dest.writeString(rankText);
        dest.writeInt(trend);
    }

    public static final Creator<AlveRelInfoData> CREATOR = new Creator<AlveRelInfoData>() {
        @Override
        public AlveRelInfoData createFromParcel(Parcel in) {
            return new AlveRelInfoData(in);
        }

        @Override
        public AlveRelInfoData[] newArray(int size) {
            return new AlveRelInfoData[size];
        }
    };

    /**
     * Mirrors writeToParcel's order; a type mismatch such as readString where an int was written
     * would misalign every later field.
     */
    public AlveRelInfoData(Parcel dest){
        rank = dest.readInt();
        userId = dest.readString();
        nickname = dest.readString();
        avatarUrl = dest.readString();
        countryCode = dest.readString();
        levelIconUrl = dest.readString();
        score = dest.readInt();
        rankText = dest.readString();
        trend = dest.readInt();
    }
}
