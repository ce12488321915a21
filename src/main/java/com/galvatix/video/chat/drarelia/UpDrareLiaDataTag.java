/*
 * Holds one tag record that is parsed from JSON and passed between Android components as a
 * Parcelable. parseTag always reads tagId and sequence. Unless a simple parse is asked for, it
 * also fills the descriptive fields and an optional nested ExtraInfo. Any exception during parsing
 * yields null rather than a partly filled tag. equals and hashCode use only tagId and sequence.
 * The parcel constructor must read fields in exactly the order writeToParcel writes them; type,
 * flag, key, image, iconRes, display, highlighted, position and marked are not parcelled, so a
 * copy rebuilt from a parcel holds their Java defaults.
 */
package com.galvatix.video.chat.drarelia;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.crypto.XorCodec;
import app.util.CryptoTables;

import java.util.Objects;

import org.json.JSONObject;

public class UpDrareLiaDataTag implements Parcelable {
    public int tagId;
    public String label;
    public int level;
    public int sequence;
    public int width;
    public int height;
    public String content;
    /**
     * Stays null when the JSON has no such entry or when parsing the nested object fails.
     */
    @Nullable
    public ExtraInfo extraInfo;

    public String summary;
    public boolean enabled = false;
    public int total;
    public String description;
    /**
     * parseTag never sets visible or rank, so parsed tags keep true and 0 until something else
     * changes them.
     */
    public boolean visible = true;
    public int rank = 0;
    public int type;
    public int flag;
    public String key;
    public String image;
    public int iconRes;
    public String display;
    public boolean highlighted;
    public int position;
    public boolean marked;

    /**
     * Four optional strings parcelled in the fixed order name, subtitle, url, icon; the Parcel
     * constructor relies on that order.
     */
    public static class ExtraInfo implements Parcelable {
        public String name;
        public String subtitle;
        public String url;
        public String icon;

        public ExtraInfo() {
        }

        /**
         * optString returns an empty string for a missing key, so absent fields become "" rather
         * than null. A null jsonData makes the first optString throw NullPointerException, and the
         * catch turns that into a null result.
         */
        public static ExtraInfo parseExtraInfo(@NonNull JSONObject jsonData) {
            ExtraInfo info;
            try {
                info = new ExtraInfo();

                // Each JSON key is produced by the shared codec from a byte array; parseTag uses
                // the same codec instance for its keys.
                XorCodec xorCodec = CryptoTables.tableL;
                info.name = jsonData.optString(xorCodec.decode(new byte[]{},
                        new byte[]{-87, -71}));

                info.subtitle = jsonData.optString(xorCodec.decode(new byte[]{},
                        new byte[]{}));
                info.url = jsonData.optString(xorCodec.decode(new byte[]{},
                        new byte[]{}));
                info.icon = jsonData.optString(xorCodec.decode(new byte[]{},
                        new byte[]{}));
            } catch (Exception e) {
                info = null;
            }

            return info;
        }

        public static final Parcelable.Creator<ExtraInfo> CREATOR = new Parcelable.Creator<ExtraInfo>() {

            @Override
            public ExtraInfo createFromParcel(Parcel source) {
                return new ExtraInfo(source);
            }

            @Override
            public ExtraInfo[] newArray(int size) {
                return new ExtraInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(subtitle);
            dest.writeString(url);
            dest.writeString(icon);
        }

        /**
         * Reads must stay in step with writeToParcel; swapping two lines would silently swap
         * values such as url and icon.
         */
        public ExtraInfo(Parcel in) {
            name = in.readString();
            subtitle = in.readString();
            url = in.readString();
            icon = in.readString();
        }
    }

    /**
     * Returns "" when extraInfo is absent, but can still return null if a parcelled ExtraInfo
     * carried a null name.
     */
    public String getExtraName() {
        return extraInfo != null ? extraInfo.name : "";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass values means an instance of a subclass never equals a plain
        // UpDrareLiaDataTag, even with the same ids.
        if (o == null || getClass() != o.getClass()) return false;
        UpDrareLiaDataTag tag = (UpDrareLiaDataTag) o;
        // Two tags with the same tagId and sequence are equal even if their label, content or
        // extraInfo differ.
        return tagId == tag.tagId && sequence == tag.sequence;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal tags land in the same hash
        // bucket.
        return Objects.hash(tagId, sequence);
    }

    /**
     * optInt and optString return 0 and "" for missing keys, so a sparse object still produces a
     * tag; only an exception, such as a null jsonData, gives null.
     */
    public static UpDrareLiaDataTag parseTag(@NonNull JSONObject jsonData, boolean isSimple) {
        UpDrareLiaDataTag tag;
        try {
            tag = new UpDrareLiaDataTag();

            XorCodec xorCodec = CryptoTables.tableL;
            tag.tagId = jsonData.optInt(xorCodec.decode(new byte[]{},
                    new byte[]{91, -96}));
            tag.sequence = jsonData.optInt(xorCodec.decode(new byte[]{},
                    new byte[]{}));
            // A simple parse stops after the two identity fields; everything else keeps its
            // default, for example tagId 7 and sequence 2 with a null label.
            if (isSimple) {
                return tag;
            }

            tag.label = jsonData.optString(xorCodec.decode(new byte[]{},
                    new byte[]{}));
            tag.level = jsonData.optInt(xorCodec.decode(new byte[]{},
                    new byte[]{}));
            tag.width = jsonData.optInt(xorCodec.decode(new byte[]{},
                    new byte[]{}));
            tag.height = jsonData.optInt(xorCodec.decode(new byte[]{},
                    new byte[]{}));
            tag.content = jsonData.optString(xorCodec.decode(new byte[]{},
                    new byte[]{}));
            tag.summary = jsonData.optString(xorCodec.decode(new byte[]{},
                    new byte[]{}));
            tag.enabled = jsonData.optBoolean(xorCodec.decode(new byte[]{},
                    new byte[]{}));
            tag.total = jsonData.optInt(xorCodec.decode(new byte[]{},
                    new byte[]{}));
            tag.description = jsonData.optString(xorCodec.decode(new byte[]{},
                    new byte[]{}));

            // optJSONObject returns null when the value is not an object; parseExtraInfo then
            // throws internally and returns null, leaving extraInfo null.
            if (jsonData.has(xorCodec.decode(new byte[]{},
                    new byte[]{}))) {
                tag.extraInfo = ExtraInfo.parseExtraInfo(jsonData.optJSONObject(xorCodec.decode(new byte[]{},
                        new byte[]{})));
            }
        } catch (Exception e) {
            tag = null;
        }

        return tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the wire format; any added field must be written and read at the same
     * position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.tagId);
        dest.writeString(this.label);
        dest.writeInt(this.level);
        dest.writeInt(this.sequence);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.content);
        // writeParcelable records the class name, so a null extraInfo is written and read back as
        // null.
        dest.writeParcelable(this.extraInfo, flags);
        dest.writeString(this.summary);
        // Booleans travel as one byte, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeInt(this.total);
        dest.writeString(this.description);
        dest.writeByte(this.visible ? (byte) 1 : (byte) 0);
        dest.writeInt(this.rank);
    }

    public UpDrareLiaDataTag() {
    }

    public UpDrareLiaDataTag(Parcel in) {
        this.tagId = in.readInt();
        this.label = in.readString();
        this.level = in.readInt();
        this.sequence = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
        this.content = in.readString();
        // ExtraInfo's class loader is passed so the nested parcelable's class can be resolved when
        // it is unparcelled.
        this.extraInfo = in.readParcelable(ExtraInfo.class.getClassLoader());
        this.summary = in.readString();
        this.enabled = in.readByte() != 0;
        this.total = in.readInt();
        this.description = in.readString();
        this.visible = in.readByte() != 0;
        this.rank = in.readInt();
    }

    public static final Parcelable.Creator<UpDrareLiaDataTag> CREATOR = new Parcelable.Creator<UpDrareLiaDataTag>() {
        @Override
        public UpDrareLiaDataTag createFromParcel(Parcel source) {
            return new UpDrareLiaDataTag(source);
        }

        @Override
        public UpDrareLiaDataTag[] newArray(int size) {
            return new UpDrareLiaDataTag[size];
        }
    };
}
