/*
 * Holds one wish entry's fields and moves them between JSON responses and Android Parcels. Two
 * static parsers build an instance: one reads a flat JSON object, and the other reads a payload
 * nested two objects deep. On a JSONException, both return null rather than a partly filled
 * object. writeToParcel and the Parcel constructor carry twelve fields in one fixed order.
 * currentCount, giftId, id, imageUrl, receivedCount and targetCount are outside that order, so
 * they come back at their defaults after a round trip.
 */
package com.app.immsg.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.crypto.XorCodec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

public class WishBean implements Parcelable {
    public int currentCount;
    public String giftId;
    public String id;
    public String imageUrl;
    public int receivedCount;
    public int targetCount;
    public String wishId;
    public String wishName;
    public int wishType;
    public String wishImage;
    public String wishUrl;
    public String wishDesc;
    public int status;
    public int count;
    public int total;
    public String remark;
    public List<String> tags;
    public int score;

    public WishBean() {}

    /**
     * Reads fields in exactly the order writeToParcel writes them. createStringArrayList returns
     * null when a null list was written, so tags may be null after unparceling.
     */
    public WishBean(Parcel in) {
        wishId = in.readString();
        wishName = in.readString();
        wishType = in.readInt();
        wishDesc = in.readString();
        wishImage = in.readString();
        wishUrl = in.readString();
        status = in.readInt();
        count = in.readInt();
        total = in.readInt();
        remark = in.readString();
        tags = in.createStringArrayList();
        score = in.readInt();
    }

    /**
     * Lets the Android framework rebuild instances from a Parcel by handing each one to the Parcel
     * constructor.
     */
    public static final Creator<WishBean> CREATOR = new Creator<WishBean>() {
        @Override
        public WishBean createFromParcel(Parcel in) {
            return new WishBean(in);
        }

        @Override
        public WishBean[] newArray(int size) {
            return new WishBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the twelve parceled fields. Reordering a line here without making the same change in
     * the Parcel constructor shifts every later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(wishId);
        dest.writeString(wishName);
        dest.writeInt(wishType);
        dest.writeString(wishDesc);
        dest.writeString(wishImage);
        dest.writeString(wishUrl);
        dest.writeInt(status);
        dest.writeInt(count);
        dest.writeInt(total);
        dest.writeString(remark);
        dest.writeStringList(tags);
        dest.writeInt(score);
    }

    /**
     * Unwraps two levels of nested objects and returns null if either level is missing, then
     * copies fields from the inner object. optString and optInt give an empty string or 0 for
     * absent keys, while getString and getInt throw and send control to the catch block. tags is
     * never assigned here, so it stays null; parseFromJson, by contrast, always assigns a list.
     */
    public static WishBean parseFromNestedJson(@NonNull JSONObject jsonObject) {
        XorCodec codec = CryptoTables.codec;
        JSONObject _jsonObject = jsonObject.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
        if (_jsonObject == null) {
            return null;
        }

       JSONObject dataObj =  _jsonObject.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
        if (dataObj == null ) {
            return null;
        }

        WishBean me = null;

        try {
            me = new WishBean();
            me.wishId = dataObj.optString(codec.decode(new byte[]{}, new byte[]{}));
            me.wishName = dataObj.optString(codec.decode(new byte[]{}, new byte[]{}));
            me.wishType = dataObj.optInt(codec.decode(new byte[]{}, new byte[]{}));
            me.wishDesc = dataObj.optString(codec.decode(new byte[]{}, new byte[]{}));
            me.score = dataObj.optInt(codec.decode(new byte[]{}, new byte[]{}));
            me.wishImage = codec.decode(new byte[]{}, new byte[]{});
            // The next four reads are required. A missing key, or a value that cannot be coerced,
            // throws JSONException and discards everything already copied.
            me.wishUrl = dataObj.getString(codec.decode(new byte[]{}, new byte[]{}));
            me.status = dataObj.getInt(codec.decode(new byte[]{}, new byte[]{}));
            me.count = dataObj.getInt(codec.decode(new byte[]{}, new byte[]{}));
            me.total = dataObj.getInt(codec.decode(new byte[]{}, new byte[]{}));
            me.remark = dataObj.optString(codec.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            byte[] data = {};
            byte[] key = {117, -79};
            int i = 0;
            int keyIndex = 0;
            while (i < 8) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[i] ^= key[keyIndex];
                i++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
            e.toString();
            // When any required read fails, the caller gets null instead of a partly built object.
            me = null;
        }
        return me;
    }

    /**
     * Parses a flat JSON object. wishId, wishName, wishType, wishDesc and remark default to an
     * empty string or 0. wishImage, wishUrl, status, count and total are required, and a
     * JSONException from any of them makes the method return null. score is not read here and
     * stays 0.
     */
    public static WishBean parseFromJson(JSONObject object) {
        try {
            WishBean me = new WishBean();
            XorCodec codec = CryptoTables.codec;
            me.wishId = object.optString(codec.decode(new byte[]{}, new byte[]{18, -6}));
            me.wishName = object.optString(codec.decode(new byte[]{}, new byte[]{}));
            me.wishType = object.optInt(codec.decode(new byte[]{}, new byte[]{}));
            me.wishDesc = object.optString(codec.decode(new byte[]{}, new byte[]{}));
            me.wishImage = object.getString(codec.decode(new byte[]{}, new byte[]{}));
            me.wishUrl = object.getString(codec.decode(new byte[]{}, new byte[]{}));
            me.status = object.getInt(codec.decode(new byte[]{}, new byte[]{}));
            me.count = object.getInt(codec.decode(new byte[]{}, new byte[]{}));
            me.total = object.getInt(codec.decode(new byte[]{}, new byte[]{}));
            me.remark = object.optString(codec.decode(new byte[]{}, new byte[]{}));
            // tags starts as an empty list, so callers get a non-null list even when the JSON has
            // no tags array.
            me.tags = new ArrayList<>();

            // Array entries are read as strings and empty ones are skipped. For example, ["a", "",
            // "b"] yields tags [a, b], and a number such as 7 becomes "7".
            JSONArray tagsArray = object.optJSONArray(codec.decode(new byte[]{}, new byte[]{}));
            if (tagsArray != null) {
                int size = tagsArray.length();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        String tag = tagsArray.optString(i);
                        if (!TextUtils.isEmpty(tag)) {
                            me.tags.add(tag);
                        }
                    }
                }
            }
            return me;
        } catch (JSONException e) {
            byte[] data = {};
            byte[] key = {82, 66};
            int i = 0;
            int keyIndex = 0;
            while (i < 8) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[i] ^= key[keyIndex];
                i++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
            e.toString();
            return null;
        }
    }
}
