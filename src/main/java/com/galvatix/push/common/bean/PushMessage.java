/*
 * Holds one push payload and carries it between components as a Parcelable. parseJson copies every
 * top-level JSON field, as text, into keys and extras, then looks one of them up to override
 * priority. putExtra adds single pairs the same way. keys keeps insertion order including repeats,
 * while extras keeps only the last value per key. writeToParcel and the Parcel constructor must
 * agree on field order: keys, extras, rawJson, title, priority, channel, flag, timestamp.
 */
package com.galvatix.push.common.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.crypto.XorCodec;

import org.json.JSONObject;

import app.util.CryptoTables;

import app.connection.FileLogger;

public class PushMessage implements Parcelable {
    public String rawJson = "";
    public String title = "";
    /**
     * Adding the same key twice appends it twice here, while the extras entry is simply
     * overwritten.
     */
    public List<String> keys = new ArrayList<>();
    public Map<String, String> extras = new HashMap<>();
    /**
     * Default priority, kept unless parseJson finds a non-empty priority value.
     */
    public int priority = 100;
    public int channel = 1;
    public int flag = 0;
    /**
     * Only the Parcel constructor assigns this in this class; it otherwise stays 0.
     */
    public long timestamp;
    public static final Creator<PushMessage> CREATOR;

    static {
        byte[] data = new byte[]{};
        byte[] key = new byte[]{35, 32};
        int dataLength = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        // XOR-decode the stored bytes with a repeating key
        while (index < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        // Parcel rebuilds instances through CREATOR. createFromParcel delegates to the Parcel
        // constructor, so that constructor must read fields in writeToParcel's order.
        CREATOR = new Creator<PushMessage>() {
            @Override
            public PushMessage createFromParcel(Parcel source) {
                return new PushMessage(source);
            }

            @Override
            public PushMessage[] newArray(int size) {
                return new PushMessage[size];
            }
        };
    }

    public PushMessage() {
    }

    /**
     * A null key or value is silently dropped, so this method never puts nulls into keys or
     * extras.
     */
    public void putExtra(String key, String value) {
        if(key != null && value != null && this.keys != null && this.extras != null) {
            this.keys.add(key);
            this.extras.put(key, value);
        }

    }

    /**
     * Returns null both for a missing key and when extras is null.
     */
    public String getExtra(String key) {
        return this.extras != null && this.extras.containsKey(key) ? (String)this.extras.get(key) : null;
    }

    /**
     * Returns true once the JSON parses, whether or not a priority field exists. It returns false
     * for null or empty input, or for any exception, in which case keys and extras may already
     * hold the fields read before the failure. Fields are appended to existing contents, not
     * replacing them.
     */
    public boolean parseJson(String json) {
        // p starts at 100, so a present but unparsable value resets priority to 100. For example,
        // "abc" makes Long.valueOf throw, p stays 100, and priority = 100.
        long p = 100L;
        if(!TextUtils.isEmpty(json)) {
            try {
                this.rawJson = String.valueOf(json);
                JSONObject jsonObject = new JSONObject(json);

                Iterator<String> iter = jsonObject.keys();
                while (iter.hasNext()) {
                    String itemKey = iter.next();
                    // getString turns non-string values into text. For example, the number 5
                    // becomes "5" and a nested object becomes its JSON text.
                    String itemValue = jsonObject.getString(itemKey);
                    this.keys.add(itemKey);
                    this.extras.put(itemKey, itemValue);
                }

                byte[] keyData = new byte[]{};
                byte[] xorKey = new byte[]{68, 87};
                int dataLength = keyData.length;
                int keyLength = xorKey.length;
                int index = 0;
                int keyIndex = 0;
                // XOR-decode the priority key with a repeating key
                while (index < dataLength) {
                    if (keyIndex >= keyLength) {
                        keyIndex = 0;
                    }
                    keyData[index] ^= xorKey[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String priorityValue = this.extras.get(new String(keyData, charset));
                // A missing or empty value leaves the priority field as it was.
                if(!TextUtils.isEmpty(priorityValue)) {
                    if(priorityValue != null) {
                        try {
                            p = Long.valueOf(priorityValue);
                        } catch (Exception ignored) {
                            // keep the default priority
                        }
                    }

                    // The cast keeps only the low 32 bits. For example, 4294967396 (2^32 + 100)
                    // becomes 100.
                    this.priority = (int)p;
                }

                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor's reads exactly, or every later field
        // is read from the wrong position.
        dest.writeList(this.keys);
        dest.writeMap(this.extras);
        dest.writeString(this.rawJson);
        dest.writeString(this.title);
        dest.writeInt(this.priority);
        dest.writeInt(this.channel);
        dest.writeInt(this.flag);
        dest.writeLong(this.timestamp);
    }

    public PushMessage(Parcel in) {
        byte[] tagData = new byte[]{};
        XorCodec codec = CryptoTables.tableE;
        // rawJson still holds its field-initializer value here, since nothing has been read from
        // the parcel yet. The log calls don't touch the parcel, so they don't shift the read
        // position.
        FileLogger.logEvent(codec.decode(tagData, new byte[]{}),
                codec.decode(new byte[]{}, new byte[]{}) + this.rawJson);
        // readArrayList and readHashMap rebuild the collections that writeList and writeMap wrote
        // first, in that order.
        this.keys = in.readArrayList(ArrayList.class.getClassLoader());
        this.extras = in.readHashMap(HashMap.class.getClassLoader());
        this.rawJson = in.readString();
        FileLogger.logEvent(codec.decode(new byte[]{}, new byte[]{}),
                codec.decode(new byte[]{}, new byte[]{}));
        this.title = in.readString();
        this.priority = in.readInt();
        this.channel = in.readInt();
        this.flag = in.readInt();
        this.timestamp = in.readLong();
        FileLogger.logEvent(codec.decode(new byte[]{}, new byte[]{}),
                codec.decode(new byte[]{}, new byte[]{}));
    }
}
