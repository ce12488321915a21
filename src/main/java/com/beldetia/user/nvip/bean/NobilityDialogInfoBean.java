/*
 * Holds the five values of a nobility dialog and carries them across Android components as a
 * Parcel or out as a JSON string. The Parcel constructor reads the fields back in the same order
 * writeToParcel writes them: title, expireTime, description, level, avatarUrl. toJson builds its
 * keys with CryptoTables.tableL and returns an empty string when building fails.
 */
package com.beldetia.user.nvip.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.charset.StandardCharsets;

import app.crypto.XorCodec;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

public class NobilityDialogInfoBean implements Parcelable {

    public String title;
    public long expireTime;
    public String description;
    public int level;
    public String avatarUrl;

    /**
     * Puts one entry per field into a new JSONObject, each key coming from tableL.decode, and
     * returns the object's string form, or "" if a put throws JSONException.
     */
    public String toJson(){
        try {
            JSONObject jsObj = new JSONObject();
            XorCodec tableL = CryptoTables.tableL;
            jsObj.put(tableL.decode(new byte[]{}, new byte[]{(byte) 0x8C, (byte) 0xDE}), this.avatarUrl);
            jsObj.put(tableL.decode(new byte[]{}, new byte[]{}), this.expireTime);
            jsObj.put(tableL.decode(new byte[]{}, new byte[]{}), this.title);
            jsObj.put(tableL.decode(new byte[]{}, new byte[]{}), this.description);
            jsObj.put(tableL.decode(new byte[]{}, new byte[]{}), this.level);
            return jsObj.toString();
        }catch (JSONException e){
            xorDecode(new byte[]{}, new byte[]{76, -76});
            e.getMessage();
            return "";
        }

    }

    // XORs data in place with the repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++, keyIndex++) {
            // The key index wraps to zero at the key's end, so a short key repeats: 3 data bytes
            // with a 2-byte key use key[0], key[1], key[0].
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            // The caller's array is overwritten, so the same array cannot be decoded twice.
            data[i] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in the Parcel constructor, so both must change
        // together.
        dest.writeString(this.title);
        dest.writeLong(this.expireTime);
        dest.writeString(this.description);
        dest.writeInt(this.level);
        dest.writeString(this.avatarUrl);
    }

    public NobilityDialogInfoBean() {
    }

    public NobilityDialogInfoBean(Parcel in) {
        this.title = in.readString();
        this.expireTime = in.readLong();
        this.description = in.readString();
        this.level = in.readInt();
        this.avatarUrl = in.readString();
    }

    /**
     * Android uses this creator to rebuild beans from a Parcel, and it passes the Parcel to the
     * reading constructor.
     */
    public static final Parcelable.Creator<NobilityDialogInfoBean> CREATOR = new Parcelable.Creator<NobilityDialogInfoBean>() {
        @Override
        public NobilityDialogInfoBean createFromParcel(Parcel source) {
            return new NobilityDialogInfoBean(source);
        }

        @Override
        public NobilityDialogInfoBean[] newArray(int size) {
            return new NobilityDialogInfoBean[size];
        }
    };
}
