/*
 * Parses a JSON array of exclusive-list entries into result objects and parcels them. Only title,
 * coverUrl, subtitle, price, count, sortOrder and status are filled from JSON or carried through a
 * Parcel. The user fields, such as userId, nickname, avatar, gender, level, identity and
 * verifyType, are neither parsed here nor parcelled, so they hold defaults after a round trip.
 * ExclusiveListResult rebuilds lists of these through CREATOR.
 */
package com.beldetia.live.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.CryptoTables;

public class ExclusiveListMessageResult implements Parcelable {

    public String title;
    public String coverUrl;
    public String subtitle;
    public int price;
    public int count;
    public int sortOrder;
    public int status;
    public String userId;
    public String nickname;
    public String avatar;
    public int gender;
    public int level;
    public int identity;
    public int verifyType;

    public ExclusiveListMessageResult() {
    }

    /**
     * jsonObject must not be null, since optJSONArray is called on it directly. A missing or empty
     * array gives null rather than an empty list, so callers must check for null.
     */
    public static List<ExclusiveListMessageResult> fromJsonList(JSONObject jsonObject) {
        byte[] name = {};
        byte[] key = {125, 3};
        int k = 0;
        // Rebuilds the array's key name by XORing name with key in place, restarting the key index
        // when it runs past the end of key.
        for (int j = 0; j < name.length; j++) {
            if (k >= key.length) {
                k = 0;
            }
            name[j] ^= key[k];
            k++;
        }
        JSONArray jsonArray = jsonObject.optJSONArray(new String(name, StandardCharsets.UTF_8));
        // Requiring length > 0 sends an empty array to the null return below.
        if (jsonArray != null && jsonArray.length() > 0) {
            ArrayList<ExclusiveListMessageResult> resultList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                ExclusiveListMessageResult result = new ExclusiveListMessageResult();
                // An element that is not a JSON object still adds a result with default fields, so
                // the list is always as long as the array.
                JSONObject json = jsonArray.optJSONObject(i);
                if (json != null) {
                    result.title = json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    // Missing keys read as "" for strings and 0 for ints through optString and
                    // optInt.
                    result.status = json.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    result.subtitle = json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    result.price = json.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    result.count = json.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    result.coverUrl = json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    result.sortOrder = json.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));

                }
                resultList.add(result);
            }
            return resultList;
        }

        return null;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings come first, then ints, in this order. The Parcel constructor must read them in
        // the same sequence.
        dest.writeString(this.title);
        dest.writeString(this.coverUrl);
        dest.writeString(this.subtitle);
        dest.writeInt(this.price);
        dest.writeInt(this.count);
        dest.writeInt(this.sortOrder);
        dest.writeInt(this.status);
    }

    public ExclusiveListMessageResult(Parcel in) {
        this.title = in.readString();
        this.coverUrl = in.readString();
        this.subtitle = in.readString();
        this.price = in.readInt();
        this.count = in.readInt();
        this.sortOrder = in.readInt();
        this.status = in.readInt();
    }

    /**
     * This CREATOR is also used by ExclusiveListResult to rebuild its nested messages list.
     */
    public static final Parcelable.Creator<ExclusiveListMessageResult> CREATOR = new Parcelable.Creator<ExclusiveListMessageResult>() {
        @Override
        public ExclusiveListMessageResult createFromParcel(Parcel source) {
            return new ExclusiveListMessageResult(source);
        }

        @Override
        public ExclusiveListMessageResult[] newArray(int size) {
            return new ExclusiveListMessageResult[size];
        }
    };
}
