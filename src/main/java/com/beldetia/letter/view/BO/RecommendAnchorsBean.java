/*
 * Describes one recommended anchor entry, which RecommendAnchorsData.fromJson fills and which
 * travels as a Parcel inside that class's typed list. writeToParcel and the Parcel constructor
 * form a pair that must list the eighteen fields in the same order and with the same types.
 * toString builds a readable text whose labels come from decoder calls.
 */
package com.beldetia.letter.view.BO;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.CryptoTables;

public class RecommendAnchorsBean implements Parcelable {

    public String name;
    public String avatar;
    public String cover;
    public String headline;
    public String subtitle;
    public long timestamp;
    public String roomId;
    public String category;
    public String tag;
    public String location;
    public String intro;
    public String nickname;
    public String thumbnail;
    public String url;
    public int viewerCount;
    public String extra;
    public int level;
    public String status;

    /**
     * Leaves every String null and every number zero; fromJson keeps these defaults for array
     * items that are not JSON objects.
     */
    public RecommendAnchorsBean() {

    }

    /**
     * Reads must mirror writeToParcel: fifteen strings with one long after subtitle and two ints,
     * one after url and one after extra. Any mismatch misaligns every later field.
     */
    public RecommendAnchorsBean(Parcel in) {
        name = in.readString();
        avatar = in.readString();
        cover = in.readString();
        headline = in.readString();
        subtitle = in.readString();
        timestamp = in.readLong();
        roomId = in.readString();
        category = in.readString();
        tag = in.readString();
        location = in.readString();
        intro = in.readString();
        nickname = in.readString();
        thumbnail = in.readString();
        url = in.readString();
        viewerCount = in.readInt();
        extra = in.readString();
        level = in.readInt();
        status = in.readString();
    }

    /**
     * Also used by RecommendAnchorsData through createTypedArrayList to rebuild each list element.
     */
    public static final Creator<RecommendAnchorsBean> CREATOR = new Creator<RecommendAnchorsBean>() {
        @Override
        public RecommendAnchorsBean createFromParcel(Parcel in) {
            return new RecommendAnchorsBean(in);
        }

        @Override
        public RecommendAnchorsBean[] newArray(int size) {
            return new RecommendAnchorsBean[size];
        }
    };

    @Override
    public String toString() {
        return CryptoTables.decoder.decode(new byte[]{}, new byte[]{}) + name + '\'' +
                CryptoTables.decoder.decode(new byte[]{}, new byte[]{}) + avatar + '\'' +
                CryptoTables.decoder.decode(new byte[]{}, new byte[]{}) + cover + '\'' +
                CryptoTables.decoder.decode(new byte[]{}, new byte[]{}) + headline + '\'' +
                CryptoTables.decoder.decode(new byte[]{}, new byte[]{}) + subtitle + '\'' +
                CryptoTables.decoder.decode(new byte[]{}, new byte[]{}) + timestamp +
                CryptoTables.decoder.decode(new byte[]{}, new byte[]{}) + roomId + '\'' +
                CryptoTables.decoder.decode(new byte[]{}, new byte[]{}) + category + '\'' +
                CryptoTables.decoder.decode(new byte[]{}, new byte[]{}) + tag + '\'' +
                CryptoTables.decoder.decode(new byte[]{}, new byte[]{}) + location + '\'' +
                CryptoTables.decoder.decode(new byte[]{}, new byte[]{}) + intro + '\'' +
                CryptoTables.decoder.decode(new byte[]{}, new byte[]{}) + nickname + '\'' +
                CryptoTables.decoder.decode(new byte[]{}, new byte[]{}) + thumbnail + '\'' +
                CryptoTables.decoder.decode(new byte[]{}, new byte[]{}) + url + '\'' +
                CryptoTables.decoder.decode(new byte[]{}, new byte[]{}) + extra + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(avatar);
        parcel.writeString(cover);
        parcel.writeString(headline);
        parcel.writeString(subtitle);
        parcel.writeLong(timestamp);
        parcel.writeString(roomId);
        parcel.writeString(category);
        parcel.writeString(tag);
        parcel.writeString(location);
        parcel.writeString(intro);
        parcel.writeString(nickname);
        parcel.writeString(thumbnail);
        parcel.writeString(url);
        parcel.writeInt(viewerCount);
        parcel.writeString(extra);
        parcel.writeInt(level);
        parcel.writeString(status);
    }
}
