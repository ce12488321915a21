/*
 * Carries a user's profile strings between JSON, parcels and log text. parse reads seven string
 * fields from a JSON object, toJson writes the same seven back, and the Parcel constructor and
 * writeToParcel move them in one fixed order. The four image and nickname fields declared first
 * are not touched by any of these paths, so they stay null unless set directly.
 */
package com.app.immsg.bean;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;

import app.crypto.XorCodec;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;
import app.text.TextBuilder;

public class RendaBexSendUserInfo implements Parcelable {
    /**
     * Not read by parse, toJson, toString or the parcel methods.
     */
    public String firstImageUrl;
    public String nickname;
    public String secondImageUrl;
    public String thirdImageUrl;

    public String userId;
    public String userName;
    public String avatarUrl;
    public String region;
    public String level;
    public String signature;
    public String extraInfo;

    public RendaBexSendUserInfo() {
    }

    /**
     * Returns null only for a null object; missing keys become empty strings through optString, so
     * a parsed instance never holds null in these seven fields.
     */
    public static RendaBexSendUserInfo parse(JSONObject jo) {
        if (jo == null) return null;
        RendaBexSendUserInfo pk = new RendaBexSendUserInfo();
        XorCodec codec = CryptoTables.codec;
        pk.userId = jo.optString(codec.decode(new byte[]{}, new byte[]{}));
        pk.userName = jo.optString(codec.decode(new byte[]{}, new byte[]{}));
        pk.avatarUrl = jo.optString(codec.decode(new byte[]{}, new byte[]{}));
        pk.region = jo.optString(codec.decode(new byte[]{}, new byte[]{}));
        pk.level = jo.optString(codec.decode(new byte[]{}, new byte[]{}));
        pk.signature = jo.optString(codec.decode(new byte[]{}, new byte[]{}));
        pk.extraInfo = jo.optString(codec.decode(new byte[]{}, new byte[]{}));
        return pk;
    }

    public JSONObject toJson() {
        JSONObject jo = new JSONObject();
        try {
            XorCodec codec = CryptoTables.codec;
            // putOpt leaves out null values, while the final put stores extraInfo under its key,
            // or removes that key when extraInfo is null.
            jo.putOpt(codec.decode(new byte[]{}, new byte[]{27, -15}), userId)
                    .putOpt(codec.decode(new byte[]{}, new byte[]{}), userName)
                    .putOpt(codec.decode(new byte[]{}, new byte[]{}), avatarUrl)
                    .putOpt(codec.decode(new byte[]{}, new byte[]{}), region)
                    .putOpt(codec.decode(new byte[]{}, new byte[]{}), level)
                    .putOpt(codec.decode(new byte[]{}, new byte[]{}), signature)
                    .put(codec.decode(new byte[]{}, new byte[]{}), extraInfo);
        } catch (JSONException e) {
            // On a JSONException the error is printed and the object is returned with whatever
            // keys were already put.
            e.printStackTrace();
        }
        return jo;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        XorCodec codec = CryptoTables.codec;
        // Each value is wrapped in single quotes after its label; extraInfo and the closing
        // characters are handed to TextBuilder.finish.
        return TextBuilder.finish(builder.append(codec.decode(new byte[]{}, new byte[]{})).append(userId).append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{})).append(userName).append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{})).append(avatarUrl).append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{})).append(region).append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{})).append(level).append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{})).append(signature).append('\'')
                .append(codec.decode(new byte[]{}, new byte[]{})),
                extraInfo, '\'', '}');
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The seven strings are written in a fixed order that the Parcel constructor reads back
        // one by one.
        ParcelUtils.writeToParcel(dest, userId);
        ParcelUtils.writeToParcel(dest, userName);
        ParcelUtils.writeToParcel(dest, avatarUrl);
        ParcelUtils.writeToParcel(dest, region);
        ParcelUtils.writeToParcel(dest, level);
        ParcelUtils.writeToParcel(dest, signature);
        ParcelUtils.writeToParcel(dest, extraInfo);
    }

    public RendaBexSendUserInfo(Parcel in) {
        // Must stay in the same order as writeToParcel, since the parcel holds no field names.
        this.userId = ParcelUtils.readFromParcel(in);
        this.userName = ParcelUtils.readFromParcel(in);
        this.avatarUrl = ParcelUtils.readFromParcel(in);
        this.region = ParcelUtils.readFromParcel(in);
        this.level = ParcelUtils.readFromParcel(in);
        this.signature = ParcelUtils.readFromParcel(in);
        this.extraInfo = ParcelUtils.readFromParcel(in);
    }

    public static final Creator<RendaBexSendUserInfo> CREATOR = new Creator<RendaBexSendUserInfo>() {
        @Override
        public RendaBexSendUserInfo createFromParcel(Parcel source) {
            return new RendaBexSendUserInfo(source);
        }

        @Override
        public RendaBexSendUserInfo[] newArray(int size) {
            return new RendaBexSendUserInfo[size];
        }
    };
}
