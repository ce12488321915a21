/*
 * Holds one parsed record of number, label, timestamp, length and summary, plus ready and active
 * flags, and moves it between components as a Parcelable. Three static factories fill it from JSON
 * with keys decoded from byte arrays at call time, and each reads a different subset of fields.
 * parseList maps a JSON array text through fromJsonFull. The parcel code writes and reads the same
 * seven fields in one fixed order, and the two sides must stay in step.
 */
package app.model3;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;

public class ParsedItem implements Parcelable {
    public int number;
    public String label;
    public long timestamp;
    public long length;
    public String summary;

    /**
     * No JSON factory sets these; they start false and travel only through the parcel.
     */
    public boolean ready = false;
    public boolean active = false;

    /**
     * Reads only number and label, so timestamp, length and summary stay at 0, 0 and null; missing
     * keys give optInt's 0 and optString's empty string.
     */
    public static ParsedItem fromJsonBasic(JSONObject json) {
        ParsedItem item = new ParsedItem();
        // XOR-decode the key with a repeating two-byte mask
        byte[] numberKey = {};
        byte[] numberMask = {110, 56};
        int numberPos = 0;
        int numberMaskPos = 0;
        while (numberPos < 10) {
            // The mask index wraps after two bytes, alternating the two mask bytes across the key.
            if (numberMaskPos >= 2) {
                numberMaskPos = 0;
            }
            numberKey[numberPos] ^= numberMask[numberMaskPos];
            numberPos++;
            numberMaskPos++;
        }
        int number = json.optInt(new String(numberKey, StandardCharsets.UTF_8));
        byte[] labelKey = {};
        byte[] labelMask = {124, 82};
        int labelPos = 0;
        int labelMaskPos = 0;
        while (labelPos < 3) {
            if (labelMaskPos >= 2) {
                labelMaskPos = 0;
            }
            labelKey[labelPos] ^= labelMask[labelMaskPos];
            labelPos++;
            labelMaskPos++;
        }
        String label = json.optString(new String(labelKey, StandardCharsets.UTF_8));
        item.number = number;
        item.label = label;
        return item;
    }

    /**
     * Reads number, timestamp and length from the top level, and label and summary from a nested
     * object; if that object is absent, both stay null.
     */
    public static ParsedItem fromJsonFull(JSONObject json) {
        ParsedItem item = new ParsedItem();
        byte[] numberKey = {};
        XorCodec codec = ChatUtils.decoderB;
        int number = json.optInt(codec.decode(numberKey, new byte[]{}));
        json.optInt(codec.decode(new byte[]{},
                new byte[]{}));
        long timestamp = json.optLong(codec.decode(new byte[]{}, new byte[]{}));
        long length = json.optLong(codec.decode(new byte[]{},
                new byte[]{}));
        item.number = number;
        item.timestamp = timestamp;
        item.length = length;
        // optJSONObject returns null for a missing or non-object value, which skips the label and
        // summary reads.
        JSONObject meta = json.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
        if (meta != null) {
            String label = meta.optString(codec.decode(new byte[]{},
                    new byte[]{}));
            String summary = meta.optString(codec.decode(new byte[]{},
                    new byte[]{}));
            item.label = label;
            item.summary = summary;
        }
        return item;
    }

    /**
     * Returns null for null input instead of throwing; otherwise it fills the same top-level
     * fields as fromJsonFull but never reads the nested object, so label and summary stay null.
     */
    public static ParsedItem fromJsonNullable(JSONObject json) {
        if (json == null) {
            return null;
        }
        ParsedItem item = new ParsedItem();
        byte[] numberKey = {};
        XorCodec codec = ChatUtils.decoderB;
        int number = json.optInt(codec.decode(numberKey, new byte[]{}));
        json.optInt(codec.decode(new byte[]{},
                new byte[]{}));
        long timestamp = json.optLong(codec.decode(new byte[]{}, new byte[]{}));
        long length = json.optLong(codec.decode(new byte[]{}, new byte[]{}));
        item.number = number;
        item.timestamp = timestamp;
        item.length = length;
        return item;
    }

    /**
     * createFromParcel reads fields in exactly the order writeToParcel writes them, so adding a
     * field means changing both methods the same way.
     */
    public static final Creator<ParsedItem> CREATOR = new Creator<ParsedItem>() {
        @Override
        public ParsedItem createFromParcel(Parcel in) {
            ParsedItem item = new ParsedItem();
            item.number = in.readInt();
            item.label = in.readString();
            item.timestamp = in.readLong();
            item.length = in.readLong();
            item.summary = in.readString();
            // Each boolean travels as one byte; any nonzero byte reads back as true.
            item.ready = in.readByte() != 0;
            item.active = in.readByte() != 0;
            return item;
        }

        @Override
        public ParsedItem[] newArray(int size) {
            return new ParsedItem[size];
        }
    };

    // Reads a JSON array text into items through fromJsonFull; text that is empty or not an
    // array gives an empty list.
    public static ArrayList<ParsedItem> parseList(String text) {
        ArrayList<ParsedItem> items = new ArrayList<>();
        if (text == null || text.isEmpty()) {
            return items;
        }
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                // Entries that are not JSON objects give null here and are skipped, so the list
                // can be shorter than the array.
                JSONObject json = array.optJSONObject(i);
                if (json != null) {
                    items.add(fromJsonFull(json));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(number);
        dest.writeString(label);
        dest.writeLong(timestamp);
        dest.writeLong(length);
        dest.writeString(summary);
        // Writes 1 for true and 0 for false, matching the nonzero test on read.
        dest.writeByte((byte) (ready ? 1 : 0));
        dest.writeByte((byte) (active ? 1 : 0));
    }
}
