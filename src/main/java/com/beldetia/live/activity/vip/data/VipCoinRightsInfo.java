/*
 * VIP right that adds coin amount, description, icon and tag fields to the base right. Its JSON
 * constructor leaves all coin parsing to the parent. The Parcel constructor and writeToParcel
 * extend the parent's layout by appending three coin strings after the parent's own fields, so
 * both sides must keep the same order.
 */
package com.beldetia.live.activity.vip.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class VipCoinRightsInfo extends VipRightsInfo implements Parcelable {

    public String coinAmount = "";
    public String coinDesc = "";
    public String coinIcon = "";
    public String coinTag = "";


    /**
     * Assigned once in the static block below, using the same repeating-key XOR loop as the base
     * class.
     */
    public static final String coinRightsKey;

    // XOR-decodes the obfuscated constant
    static {
        byte[] data = {};
        byte[] key = {26, 71};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        coinRightsKey = new String(data, charset);
    }

    public VipCoinRightsInfo() {
    }

    public VipCoinRightsInfo(JSONObject json, boolean isSelected) {
        // Coin fields keep their empty-string defaults here; only parent fields come from the
        // JSON.
        super(json, isSelected);
    }
    public VipCoinRightsInfo(Parcel in) {
        // Parent fields are read first because writeToParcel writes them first through super.
        super(in);
        coinAmount=in.readString();
        coinDesc=in.readString();
        coinIcon=in.readString();
    }
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest,flags);
        // Written as amount, description, icon, which the Parcel constructor reads back in that
        // same order.
        dest.writeString(coinAmount);
        dest.writeString(coinDesc);
        dest.writeString(coinIcon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VipCoinRightsInfo> CREATOR = new Creator<VipCoinRightsInfo>() {
        @Override
        public VipCoinRightsInfo createFromParcel(Parcel in) {
            return new VipCoinRightsInfo(in);
        }

        @Override
        public VipCoinRightsInfo[] newArray(int size) {
            return new VipCoinRightsInfo[size];
        }
    };
}
