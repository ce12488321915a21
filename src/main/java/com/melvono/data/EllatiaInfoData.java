/*
 * Holds a brief series record, an integer id plus title, cover url and description, built from a
 * JSON object by fromJson and carried between components as a Parcelable whose write and read
 * orders match field for field.
 */
package com.melvono.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.crypto.XorCodec;
import app.chat.util.ChatUtils;

import org.json.JSONObject;

public class EllatiaInfoData implements Parcelable {
    public int id;
    public String title;
    public String coverUrl;
    public String description;

    public EllatiaInfoData() {}

    /**
     * Returns null for a null object rather than an empty record; a present object with missing
     * keys yields id 0 and empty strings, with every key supplied by the shared decoder.
     */
    public static EllatiaInfoData fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        EllatiaInfoData data = new EllatiaInfoData();
        XorCodec xorCodec = ChatUtils.decoder;
        data.id = json.optInt(xorCodec.decode(new byte[]{}, new byte[]{}));
        data.title = json.optString(xorCodec.decode(new byte[]{}, new byte[]{}));
        data.coverUrl = json.optString(xorCodec.decode(new byte[]{}, new byte[]{}));
        data.description = json.optString(xorCodec.decode(new byte[]{}, new byte[]{}));
        return data;
    }

    @Override public int describeContents() { return 0; }

    /**
     * The order id, title, cover, description must match the reads in the Parcel constructor
     * below.
     */
    @Override public void writeToParcel(Parcel dest, int p) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.coverUrl);
        dest.writeString(this.description);
    }

    public EllatiaInfoData(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.coverUrl = in.readString();
        this.description = in.readString();
    }

    public static final Creator<EllatiaInfoData> CREATOR = new Creator<EllatiaInfoData>() {
        @Override public EllatiaInfoData createFromParcel(Parcel in) { return new EllatiaInfoData(in); }
        @Override public EllatiaInfoData[] newArray(int s) { return new EllatiaInfoData[s]; }
    };
}
