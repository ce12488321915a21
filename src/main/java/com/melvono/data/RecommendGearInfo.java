/*
 * Describes one recommended gear item read from a JSON object and passed between components as a
 * Parcelable. The JSON constructor fills all ten fields, but writeToParcel and the Parcel
 * constructor carry only name, type, level, power and iconUrl, so a parceled copy has linkUrl,
 * description, groupKey and productId null and price 0.
 */
package com.melvono.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;

import app.crypto.XorCodec;
import app.chat.util.ChatUtils;

import org.json.JSONObject;

public class RecommendGearInfo implements Parcelable {
    public String name;
    public int type;
    public int level;
    public int power;
    public String iconUrl;

    public String linkUrl;
    public String description;
    public int price;
    /** The catalog product and offer this gear is sold as. */
    public String groupKey;
    public String productId;

    /**
     * The object must not be null. The first assignments are replaced at once by the optString and
     * optInt calls, whose own fallbacks give the real defaults: type 1, level and power 0, name
     * and icon empty; price reads 0 when absent.
     */
    public RecommendGearInfo(JSONObject o) {
        XorCodec codecA = ChatUtils.decoder;
        String title = codecA.decode(new byte[]{}, new byte[]{});
        name = title;
        type = 1;
        level = 0;
        power = 0;
        iconUrl = "";
        name = o.optString(codecA.decode(new byte[]{}, new byte[]{}), "");
        type = o.optInt(codecA.decode(new byte[]{}, new byte[]{}), 1);
        level = o.optInt(codecA.decode(new byte[]{}, new byte[]{}), 0);
        power = o.optInt(codecA.decode(new byte[]{}, new byte[]{}), 0);
        iconUrl = o.optString(codecA.decode(new byte[]{}, new byte[]{}), "");
        linkUrl = o.optString(codecA.decode(new byte[]{}, new byte[]{}));
        description = o.optString(codecA.decode(new byte[]{}, new byte[]{}));
        price = o.optInt(codecA.decode(new byte[]{}, new byte[]{}));
        groupKey = o.optString("groupKey");
        productId = o.optString("productId");
    }

    // XOR-decodes the data bytes in place with the repeating key and reads them as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        // Called only by the Parcel constructor here; the key index wraps, so with a 2-byte key
        // the third data byte is combined with key byte 0 again.
        int k = 0;
        for (int n = 0; n < data.length; n++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[n] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        parcel.writeString(this.name);
        parcel.writeInt(this.type);
        parcel.writeInt(this.level);
        parcel.writeInt(this.power);
        parcel.writeString(this.iconUrl);
    }

    /**
     * The values set first are all overwritten by the reads, which must follow the exact order
     * writeToParcel uses.
     */
    public RecommendGearInfo(Parcel in) {
        name = xorDecode(new byte[]{}, new byte[]{-11, -53});
        type = 1;
        level = 0;
        power = 0;
        iconUrl = "";
        this.name = in.readString();
        this.type = in.readInt();
        this.level = in.readInt();
        this.power = in.readInt();
        this.iconUrl = in.readString();
    }

    public static final Creator<RecommendGearInfo> CREATOR = new Creator<RecommendGearInfo>() {
        @Override
        public RecommendGearInfo createFromParcel(Parcel in) {
            return new RecommendGearInfo(in);
        }

        @Override
        public RecommendGearInfo[] newArray(int size) {
            return new RecommendGearInfo[size];
        }
    };
}
