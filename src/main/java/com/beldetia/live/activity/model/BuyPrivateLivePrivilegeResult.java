/*
 * Holds the result of buying a private-live privilege. It is built either from a JSON response by
 * fromJson or from a Parcel by CREATOR. writeToParcel and the Parcel constructor must stay in
 * step, with the same field order and types.
 */
package com.beldetia.live.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import app.util.CryptoTables;

public class BuyPrivateLivePrivilegeResult implements Parcelable {
    public int status;
    public long expireTime;
    public int remainingCount;
    public int level;

    public BuyPrivateLivePrivilegeResult() {
    }

    /**
     * This never returns null. A null object gives a result with all fields at zero, and each
     * missing key becomes 0 through optInt or optLong.
     */
    public static BuyPrivateLivePrivilegeResult fromJson(JSONObject jsonObject) {
        BuyPrivateLivePrivilegeResult result = new BuyPrivateLivePrivilegeResult();
        if (jsonObject != null) {
            result.status = jsonObject.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            result.expireTime = jsonObject.optLong(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            result.remainingCount = jsonObject.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            result.level = jsonObject.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));

        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is int, long, int, int, matching the reads in the Parcel constructor. If one
        // side is reordered or given a different type, every later field is misread.
        dest.writeInt(this.status);
        dest.writeLong(this.expireTime);
        dest.writeInt(this.remainingCount);
        dest.writeInt(this.level);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them.
     */
    public BuyPrivateLivePrivilegeResult(Parcel in) {
        this.status = in.readInt();
        this.expireTime = in.readLong();
        this.remainingCount = in.readInt();
        this.level = in.readInt();
    }

    /**
     * Android's Parcelable contract needs this public static CREATOR to rebuild instances from a
     * Parcel.
     */
    public static final Parcelable.Creator<BuyPrivateLivePrivilegeResult> CREATOR = new Parcelable.Creator<BuyPrivateLivePrivilegeResult>() {
        @Override
        public BuyPrivateLivePrivilegeResult createFromParcel(Parcel source) {
            return new BuyPrivateLivePrivilegeResult(source);
        }

        @Override
        public BuyPrivateLivePrivilegeResult[] newArray(int size) {
            // Returns an array of nulls of the given length, as the Creator contract expects.
            return new BuyPrivateLivePrivilegeResult[size];
        }
    };
}
