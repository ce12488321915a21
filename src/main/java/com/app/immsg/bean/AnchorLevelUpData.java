/*
 * Holds a level, experience and coin record plus a list of privilege entries, and moves it between
 * processes through Parcel or out as JSON text. toJson builds one JSON object and delegates each
 * privilege entry to AnchorPrivInfo.toJson, collecting the results in an array;
 * AnchorPrivInfo.fromJson reads a single entry back from JSON. The Parcel writers and the Parcel
 * constructors must agree on field order, and the typed list relies on the nested CREATOR to
 * rebuild each entry. JSON keys and text labels are produced by CryptoTables.decoder at call time
 * rather than written as literals.
 */
package com.app.immsg.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

public final class AnchorLevelUpData implements Parcelable {

    public int level;
    public int exp;
    public int coins;
    /**
     * Defaults to 0; of the methods shown, only toString reads it.
     */
    public int rank = 0;
    /**
     * Starts as an empty list so toJson and toString work on a freshly constructed object; the
     * Parcel constructor replaces it with the list read back.
     */
    public ArrayList<AnchorPrivInfo> privInfos = new ArrayList<>();

    public AnchorLevelUpData() {
    }

    /**
     * Writes level, coins and exp, then the privilege list as a JSON array, into one object; on
     * JSONException the stack trace is printed and an empty string is returned instead of partial
     * JSON.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(CryptoTables.decoder.decode(new byte[]{}, new byte[]{75, -19}), level);
            json.put(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}), coins);
            json.put(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}), exp);
            // The Parcel constructor assigns whatever createTypedArrayList returns, which is null
            // when a null list was written; in that case the array key is left out entirely.
            if(null != privInfos) {
                JSONArray jsonArray = new JSONArray();
                // Each entry contributes the string returned by AnchorPrivInfo.toJson, so the
                // array holds JSON text strings rather than nested objects.
                for(AnchorPrivInfo privInfo:privInfos) {
                    jsonArray.put(privInfo.toJson());
                }
                // decode the key by XOR with the repeating mask
                byte[] key = {};
                byte[] mask = {-62, 29};
                // j walks the mask in step with i and wraps to 0 at the mask length, so with this
                // two-byte mask bytes 0, 2 and 4 are XORed with mask[0] and bytes 1, 3 and 5 with
                // mask[1]; the bytes are changed in place before being read as UTF-8.
                for (int i = 0, j = 0; i < key.length; i++, j++) {
                    if (j >= mask.length) {
                        j = 0;
                    }
                    key[i] ^= mask[j];
                }
                json.put(new String(key, StandardCharsets.UTF_8), jsonArray);
            }
            return json.toString();
        }catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public String toString() {
        // Joins decoded labels with the values in the order level, coins, exp, rank, list; the
        // list part uses ArrayList.toString, which calls each AnchorPrivInfo.toString.
        return CryptoTables.decoder.decode(new byte[]{}, new byte[]{}) + level +
                CryptoTables.decoder.decode(new byte[]{}, new byte[]{}) + coins +
                CryptoTables.decoder.decode(new byte[]{}, new byte[]{}) + exp +
                CryptoTables.decoder.decode(new byte[]{}, new byte[]{}) + rank +
                CryptoTables.decoder.decode(new byte[]{}, new byte[]{}) + privInfos.toString() +
                '}';
    }

    /**
     * Android calls createFromParcel to rebuild an instance, which defers to the Parcel
     * constructor; newArray only allocates an array of empty slots.
     */
    public static final Parcelable.Creator<AnchorLevelUpData> CREATOR = new Parcelable.Creator<AnchorLevelUpData>() {
        @Override
        public AnchorLevelUpData createFromParcel(Parcel source) {
            return new AnchorLevelUpData(source);
        }

        @Override
        public AnchorLevelUpData[] newArray(int size) {
            return new AnchorLevelUpData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.level);
        dest.writeInt(this.exp);
        dest.writeInt(this.coins);
        dest.writeTypedList(this.privInfos);
    }

    public AnchorLevelUpData(Parcel in) {
        this.level = in.readInt();
        this.exp = in.readInt();
        this.coins = in.readInt();
        // Uses AnchorPrivInfo.CREATOR to rebuild each entry that writeTypedList wrote.
        this.privInfos = in.createTypedArrayList(AnchorPrivInfo.CREATOR);
    }

    /**
     * One privilege entry, made of a numeric id, a name and an icon string, with its own JSON and
     * Parcel round trips.
     */
    public static final class AnchorPrivInfo implements Parcelable {
        public int privId;
        public String privName;
        public String privIcon;

        /**
         * Missing keys fall back to 0 from optInt and an empty string from optString; malformed
         * JSON prints the stack trace and returns an entry with id 0 and null name and icon, so
         * the result is never null.
         */
        public static AnchorPrivInfo fromJson(String info) {
            AnchorPrivInfo privInfo = new AnchorPrivInfo();
            try {
                JSONObject jsonObject = new JSONObject(info);
                privInfo.privId = jsonObject.optInt(CryptoTables.decoder.decode(new byte[]{}, new byte[]{
                        -59,-99}));
                privInfo.privName = jsonObject.optString(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
                privInfo.privIcon = jsonObject.optString(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
            }catch (JSONException e) {
                e.printStackTrace();
            }
            return privInfo;
        }

        /**
         * Writes id, name and icon into one object; on JSONException it returns an empty string,
         * which the outer toJson then stores in its array unchanged.
         */
        public String toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put(CryptoTables.decoder.decode(new byte[]{}, new byte[]{89, 22}), privId);
                json.put(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}), privName);
                json.put(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}), this.privIcon);
                return json.toString();
            }catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        }

        @Override
        public String toString() {
            // decode both labels by XOR with their repeating masks
            byte[] nameLabel = {};
            byte[] nameMask = {29, -99};
            for (int i = 0, j = 0; i < nameLabel.length; i++, j++) {
                if (j >= nameMask.length) {
                    j = 0;
                }
                nameLabel[i] ^= nameMask[j];
            }
            byte[] iconLabel = {};
            byte[] iconMask = {121, -80};
            for (int i = 0, j = 0; i < iconLabel.length; i++, j++) {
                if (j >= iconMask.length) {
                    j = 0;
                }
                iconLabel[i] ^= iconMask[j];
            }
            return new String(nameLabel, StandardCharsets.UTF_8) + privName + '\'' +
                    new String(iconLabel, StandardCharsets.UTF_8) + privIcon + '\'' +
                    '}';
        }

        public static final Parcelable.Creator<AnchorPrivInfo> CREATOR = new Parcelable.Creator<AnchorPrivInfo>() {
            @Override
            public AnchorPrivInfo createFromParcel(Parcel source) {
                return new AnchorPrivInfo(source);
            }

            @Override
            public AnchorPrivInfo[] newArray(int size) {
                return new AnchorPrivInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.privId);
            dest.writeString(this.privName);
            dest.writeString(this.privIcon);
        }

        public AnchorPrivInfo() {
        }

        public AnchorPrivInfo(Parcel in) {
            this.privId = in.readInt();
            this.privName = in.readString();
            this.privIcon = in.readString();
        }
    }
}
