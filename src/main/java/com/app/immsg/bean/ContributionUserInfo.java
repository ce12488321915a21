/*
 * Holds a user's id, nickname, avatar, badge, score, rank and level, converting them to and from
 * JSON text and through Parcel. toJson and parseJson each cover those seven values, and
 * writeToParcel and the Parcel constructor pass them in one fixed order. Keys and labels come from
 * CryptoTables.decoder at call time.
 */
package com.app.immsg.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

public class ContributionUserInfo implements Parcelable {
    public String avatarUrl;
    public String iconUrl;
    public int userId;
    public String nickname;
    public String avatar;
    public String badge;
    public int score;
    public int rank;
    public int level;

    /**
     * Unlike AnchorPrivInfo.toJson, a JSONException here does not return an empty string: the
     * stack trace is printed and whatever was put before the failure is still returned, so the
     * output can be partial.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(CryptoTables.decoder.decode(new byte[]{}, new byte[]{
                    -121,2}), userId);
            jsonObject.put(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}), nickname);
            jsonObject.put(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}), this.avatar);
            jsonObject.put(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}), badge);
            jsonObject.put(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}), score);
            jsonObject.put(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}), rank);
            jsonObject.put(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}), level);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Fills this object in place. Null or empty input returns at once with every field unchanged;
     * malformed JSON throws in the JSONObject constructor, prints the stack trace and also leaves
     * the fields unchanged. Missing keys give 0 or an empty string, so parsing "{}" sets userId to
     * 0 and nickname to "".
     */
    public void parseJson(String info) {
        if(TextUtils.isEmpty(info))
            return;
        try {
            JSONObject jsonObject = new JSONObject(info);
            this.userId = jsonObject.optInt(CryptoTables.decoder.decode(new byte[]{}, new byte[]{
                    -62,12}));
            this.nickname = jsonObject.optString(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
            this.avatar = jsonObject.optString(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
            this.badge = jsonObject.optString(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
            this.score = jsonObject.optInt(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
            this.rank = jsonObject.optInt(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
            this.level = jsonObject.optInt(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return CryptoTables.decoder.decode(new byte[]{}, new byte[]{}) + userId +
                CryptoTables.decoder.decode(new byte[]{}, new byte[]{}) + nickname + '\'' +
                CryptoTables.decoder.decode(new byte[]{}, new byte[]{}) + this.avatar + '\'' +
                CryptoTables.decoder.decode(new byte[]{}, new byte[]{}) + badge + '\'' +
                CryptoTables.decoder.decode(new byte[]{}, new byte[]{}) + score +
                CryptoTables.decoder.decode(new byte[]{}, new byte[]{}) + rank +
                CryptoTables.decoder.decode(new byte[]{}, new byte[]{}) + level +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.userId);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeString(this.badge);
        dest.writeInt(this.score);
        dest.writeInt(this.rank);
        dest.writeInt(this.level);
    }

    public ContributionUserInfo() {
    }

    public ContributionUserInfo(Parcel in) {
        this.userId = in.readInt();
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.badge = in.readString();
        this.score = in.readInt();
        this.rank = in.readInt();
        this.level = in.readInt();
    }

    /**
     * createFromParcel defers to the Parcel constructor; newArray only allocates.
     */
    public static final Parcelable.Creator<ContributionUserInfo> CREATOR = new Parcelable.Creator<ContributionUserInfo>() {
        @Override
        public ContributionUserInfo createFromParcel(Parcel source) {
            return new ContributionUserInfo(source);
        }

        @Override
        public ContributionUserInfo[] newArray(int size) {
            return new ContributionUserInfo[size];
        }
    };
}
