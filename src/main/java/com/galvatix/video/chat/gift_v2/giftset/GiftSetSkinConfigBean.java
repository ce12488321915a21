/*
 * Carries the optional skin of the gift set reward dialog: a color string, three frame image URLs
 * and a send-button background URL. fromJson fills it from a JSONObject using keys decoded through
 * CryptoTables.xorCodec. The Parcelable methods let GiftSetRewardDialog receive it through its
 * arguments bundle.
 */
package com.galvatix.video.chat.gift_v2.giftset;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import app.util.CryptoTables;

public class GiftSetSkinConfigBean implements Parcelable {

    public String colorHex;
    public String frame1Url;
    public String frame2Url;
    public String frame3Url;
    public String sendButtonBgUrl;

    public GiftSetSkinConfigBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The json argument must be non-null. optString returns an empty string rather than null for a
     * missing key, and GiftSetRewardDialog's TextUtils.isEmpty checks treat an empty string as
     * "use the default".
     */
    public static GiftSetSkinConfigBean fromJson(JSONObject json) {
        GiftSetSkinConfigBean config = new GiftSetSkinConfigBean();
        config.colorHex = json.optString(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}));
        config.frame1Url = json.optString(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}));
        config.sendButtonBgUrl = json.optString(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}));
        config.frame3Url = json.optString(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}));
        config.frame2Url = json.optString(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}));
        return config;
    }

    /**
     * The parcel order is frame3Url, frame1Url, frame2Url, sendButtonBgUrl, colorHex, which
     * differs from the field declaration order. The Parcel constructor mirrors this order, so both
     * must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.frame3Url);
        dest.writeString(this.frame1Url);
        dest.writeString(this.frame2Url);
        dest.writeString(this.sendButtonBgUrl);
        dest.writeString(this.colorHex);
    }

    /**
     * Unlike fromJson, which yields empty strings, values read here are null wherever null was
     * written.
     */
    public GiftSetSkinConfigBean(Parcel in) {
        this.frame3Url = in.readString();
        this.frame1Url = in.readString();
        this.frame2Url = in.readString();
        this.sendButtonBgUrl = in.readString();
        this.colorHex = in.readString();
    }

    public static final Parcelable.Creator<GiftSetSkinConfigBean> CREATOR =
            new Parcelable.Creator<GiftSetSkinConfigBean>() {
                @Override
                public GiftSetSkinConfigBean createFromParcel(Parcel source) {
                    return new GiftSetSkinConfigBean(source);
                }

                @Override
                public GiftSetSkinConfigBean[] newArray(int size) {
                    return new GiftSetSkinConfigBean[size];
                }
            };
}
